/*
 * A timer tick for the registration countdown. The tick runs on the timer's thread, so each one
 * hands a view update to the activity's UI thread.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

import java.util.TimerTask;

// 定义倒计时任务
public class CountdownTimerTask extends TimerTask {
	final RegisterActivity activity;

	public CountdownTimerTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.runOnUiThread(new CountdownUpdateRunnable(this));
	}
}
