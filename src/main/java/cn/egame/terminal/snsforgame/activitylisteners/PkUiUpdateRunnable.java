/*
 * Runs on the UI thread for a PkTimerTask2 tick and plays the opponent animation on that task's PK
 * activity.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.internal.activity.PkActivity;

class PkUiUpdateRunnable implements Runnable {
	final PkTimerTask2 task;

	PkUiUpdateRunnable(PkTimerTask2 task) {
		this.task = task;
	}

	@Override
	public void run() {
		PkActivity.playOpponentAnimation(this.task.activity);
	}
}
