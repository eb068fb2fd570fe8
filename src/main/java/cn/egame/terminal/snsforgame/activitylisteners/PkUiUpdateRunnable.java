package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.internal.activity.PkActivity;

/**
 * Posted to the UI thread by PkTimerTask2; starts the opponent animation.
 */
class PkUiUpdateRunnable implements Runnable {
	final PkTimerTask2 parent;

	PkUiUpdateRunnable(PkTimerTask2 parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		PkActivity.playOpponentAnimation(this.parent.activity);
	}
}
