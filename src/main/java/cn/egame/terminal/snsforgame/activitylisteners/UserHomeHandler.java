/*
 * Handler for a UserHomeActivity. Message what 1 requests user info again, and what 10000 reloads
 * the screen and then requests user info. All other values are ignored.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.os.Handler;
import android.os.Message;

import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;

public class UserHomeHandler extends Handler {

	final UserHomeActivity activity;
	
	public UserHomeHandler(UserHomeActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			UserHomeActivity.requestUserInfo(activity);
			break;
			
		case 10000:

			UserHomeActivity.reload(activity);
			UserHomeActivity.requestUserInfo(activity);
			break;
		default:
			break;
		}
	}
}
