/*
 * A dialog listener that opens SelectCityActivity from the stored context on any button click.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.egame.terminal.snsforgame.internal.activity.SelectCityActivity;

/**
 * 选择城市点击的监听
 */
class SelectCityClickListener implements DialogInterface.OnClickListener {
	private final Context context;

	SelectCityClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// No FLAG_ACTIVITY_NEW_TASK is set, so the context needs to be an Activity for Android to
		// accept this start.
		Intent i = new Intent(context, SelectCityActivity.class);
		context.startActivity(i);
	}
}
