/*
 * A UI-thread step that plays PkActivity's me animation for the activity held by its PkTimerTask.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.internal.activity.PkActivity;

class PkRefreshRunnable implements Runnable {
	final PkTimerTask task;

	PkRefreshRunnable(PkTimerTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		PkActivity.playMeAnimation(this.task.activity);
	}
}
