/*
 * Forwards message code 10000 to FriendFragment.refresh; any other code is ignored.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.os.Handler;
import android.os.Message;

class FriendHandler extends Handler {
	final FriendFragment owner;
	FriendHandler(FriendFragment owner) {
		this.owner=owner;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10000:
			owner.refresh();
			break;
		}
	}
}
