/*
 * Runnable that saves the window through ScreenShotUtil and, only when that returns true, hands
 * the static ScreenShotUtil.savePath to PkActivity.shareImage.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.internal.activity.PkActivity;

/**
 * Saves a screenshot of the PK result and shares it. Nothing is shared when it cannot be saved.
 */
public class ShareRunnable implements Runnable {
	final PkActivity activity;

	public ShareRunnable(PkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (ScreenShotUtil.screenshotWindow(activity)) {
			PkActivity.shareImage(activity, ScreenShotUtil.savePath);
		}
	}
}
