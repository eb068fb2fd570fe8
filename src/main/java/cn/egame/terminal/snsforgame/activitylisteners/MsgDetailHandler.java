/*
 * Handler bound to a MsgDetailActivity that refreshes the activity's list on message what 1 and
 * ignores every other what value.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.os.Handler;
import android.os.Message;

import cn.egame.terminal.snsforgame.internal.activity.MsgDetailActivity;

public class MsgDetailHandler extends Handler {

	final MsgDetailActivity activity;
	
	public MsgDetailHandler(MsgDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1: MsgDetailActivity.refreshList(activity);break;
		}
	}
}
