/*
 * Forwards message code 10000 to LocalRankFragment.refresh; other codes are ignored.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.os.Handler;
import android.os.Message;

class LocalRankHandler extends Handler {
	final LocalRankFragment owner;
	
	LocalRankHandler(LocalRankFragment owner) {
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
