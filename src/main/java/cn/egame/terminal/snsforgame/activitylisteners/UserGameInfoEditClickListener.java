/*
 * On click, shows the loading view of a UserGameInfoActivity and then calls reloadAll on it. This
 * order puts the loading view up before reloading begins.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.UserGameInfoActivity;

public class UserGameInfoEditClickListener implements View.OnClickListener {

	final UserGameInfoActivity activity;
	
	public UserGameInfoEditClickListener(UserGameInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		UserGameInfoActivity.getLoading(activity).showLoading();
		UserGameInfoActivity.reloadAll(activity);
	}

}
