package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.internal.activity.MsgDetailActivity;
import cn.egame.terminal.snsforgame.sdk.model.MessageItem;

public class MsgItemClickListener implements MessageItemSelectListener {

	final MsgDetailActivity activity;
	
	public MsgItemClickListener(MsgDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemSelected(MessageItem t) {
		// Selecting an item resends that same message through the activity.
		MsgDetailActivity.resendMessage(activity, t);
	}
}
