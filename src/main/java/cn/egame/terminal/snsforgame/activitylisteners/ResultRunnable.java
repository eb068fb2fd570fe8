/*
 * Runnable that looks the view up by id only when it runs, so the activity's current layout is
 * searched, and then makes that view visible.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.PkActivity;

/**
 * Shows the result image (win, tie or failure) whose view id it was given.
 */
public class ResultRunnable implements Runnable {
	final PkActivity activity;
	private final int viewId;

	public ResultRunnable(PkActivity activity, int viewId) {
		this.activity = activity;
		this.viewId = viewId;
	}

	@Override
	public void run() {
		activity.findViewById(viewId).setVisibility(View.VISIBLE);
	}
}
