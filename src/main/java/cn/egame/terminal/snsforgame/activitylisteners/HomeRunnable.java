/*
 * Runnable that only calls PkActivity.requestPlayerList for the given activity; the caller decides
 * which thread runs it.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.internal.activity.PkActivity;

/**
 * Runs on its own thread when the PK home page opens: asks for the opponents. It touches no view.
 */
public class HomeRunnable implements Runnable {
	final PkActivity activity;

	public HomeRunnable(PkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PkActivity.requestPlayerList(activity);
	}
}
