/*
 * A timer task for the PK screen. Each run posts a PkUiUpdateRunnable to the activity's UI thread,
 * and that runnable plays the opponent animation.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.internal.activity.PkActivity;

import java.util.TimerTask;

public class PkTimerTask2 extends TimerTask {
	final PkActivity activity;

private PkTimerTask2(PkActivity activity) {
		super();
		this.activity = activity;
	}

	public PkTimerTask2(PkActivity activity, PkTimerTask2 unused) {
		this(activity);
	}

	@Override
	public void run() {
		this.activity.runOnUiThread(new PkUiUpdateRunnable(this));
	}
}
