/*
 * On click, puts the list footer of a UserHomeActivity into its loading state. It then requests
 * games again for the activity's current page index.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;

public class UserHomeRefreshClickListener implements View.OnClickListener {

	final UserHomeActivity activity;
	
	public UserHomeRefreshClickListener(UserHomeActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		UserHomeActivity.getFooter(activity).showLoading();
		UserHomeActivity.requestGames(activity, UserHomeActivity.getPageIndex(activity));
	}

}
