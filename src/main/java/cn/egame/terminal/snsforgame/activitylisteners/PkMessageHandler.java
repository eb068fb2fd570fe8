/*
 * Handler of the PK screen that loads an avatar URL into the opponent's head image with the medium
 * avatar options, reaching the activity's views through its static accessors.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.os.Handler;
import android.os.Message;

import cn.egame.terminal.snsforgame.internal.activity.PkActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * what 1: obj is the chosen opponent's avatar URL, shown in the opponent's head.
 */
public class PkMessageHandler extends Handler {
	final PkActivity activity;

	public PkMessageHandler(PkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other what value is ignored.
		switch (msg.what) {
		case 1:
			ImageLoader.getInstance().displayImage((String) msg.obj, PkActivity.getOpponentHeadImage(activity),
					ImageOptions.middleAvatarOptions);
			break;
		}
	}
}
