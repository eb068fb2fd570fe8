package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.internal.activity.MsgDetailActivity;

public class MsgDetailSendCallback extends AvatarRequest {

	final MsgDetailActivity activity;
	public MsgDetailSendCallback(MsgDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		// The result must be a String, or the cast throws ClassCastException.
		String content = (String)result;    
		submitReply(content);
	}

	public void submitReply(String text) {
        // Null or empty text returns before the query is set, so the list is not reloaded.
        if (text == null || "".equals(text)) {
            return;
        }
        MsgDetailActivity.setMyAvatar(activity, text);
       
        MsgDetailActivity.reloadList(activity);
    }  
}
