/*
 * A dialog listener that opens RegisterActivity from the stored context on any button, then logs
 * action 21001 through LogReporter.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

/**
 * 注册点击的监听
 */
class RegisterClickListener implements DialogInterface.OnClickListener {
	private final Context context;

	RegisterClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// No FLAG_ACTIVITY_NEW_TASK is set, so the context needs to be an Activity for Android to
		// accept this start.
		Intent i = new Intent(context, RegisterActivity.class);
		context.startActivity(i);
		// Logged after startActivity returns, so a failed start throws before anything is logged.
		LogReporter.logAction(context, 21001);

	}

}
