/*
 * On click, asks a UserHomeActivity for its user info and its new-message flag, then reloads it,
 * in that order. The clicked view is ignored.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;

public class UserHomeClickListener implements View.OnClickListener {
	
	final UserHomeActivity activity;
	
	public UserHomeClickListener(UserHomeActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		UserHomeActivity.requestUserInfo(activity);
		UserHomeActivity.requestNewMsgFlag(activity);

		UserHomeActivity.reload(activity);

	}
}
