/*
 * On click, logs action 21032 and shows the clicked view's tag centred in a toast. The tag must be
 * a CharSequence, or the cast throws ClassCastException.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.UserGameInfoActivity;

public class UserGameInfoCopyClickListener implements View.OnClickListener {

	final UserGameInfoActivity activity;
	
	public UserGameInfoCopyClickListener(UserGameInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LogReporter.logAction(activity, 21032);
		ToastHelper.showCenter((CharSequence)v.getTag());
	}

}
