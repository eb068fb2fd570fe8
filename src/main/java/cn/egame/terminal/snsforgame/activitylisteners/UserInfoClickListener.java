/*
 * On click, asks its UserInfoActivity to load the user info again, whatever view was clicked.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.UserInfoActivity;

public class UserInfoClickListener implements View.OnClickListener {
	
	final UserInfoActivity activity;
	
	public UserInfoClickListener(UserInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UserInfoActivity.callLoadUserInfo(activity);

	}

}
