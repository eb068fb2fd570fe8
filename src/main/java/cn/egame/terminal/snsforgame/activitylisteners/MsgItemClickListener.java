/*
 * Forwards a selected message item to MsgDetailActivity.resendMessage, so picking an item resends
 * that message through the held activity.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.internal.activity.MsgDetailActivity;
import cn.egame.terminal.snsforgame.sdk.model.MessageItem;

public class MsgItemClickListener implements MessageItemSelectListener {

	final MsgDetailActivity activity;
	
	public MsgItemClickListener(MsgDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemSelected(MessageItem item) {
		MsgDetailActivity.resendMessage(activity, item);
	}
}
