/*
 * Holds the activity and uses its static accessors. The spinner is shown before reloadFriends
 * starts, so the loading view is already in its loading state when the result arrives.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.NewFriendActivity;

/**
 * Reload button of the new-friend screen: shows the spinner and requests the list again.
 */
public class ReloadListener implements View.OnClickListener {
	final NewFriendActivity activity;

	public ReloadListener(NewFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NewFriendActivity.getLoading(activity).showLoading();
		NewFriendActivity.reloadFriends(activity);
	}
}
