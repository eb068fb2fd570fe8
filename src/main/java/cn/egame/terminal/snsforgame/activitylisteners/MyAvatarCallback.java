/*
 * Receives the user's avatar address for the message screen. A non-empty string is stored on
 * MsgDetailActivity, and then reloadList is called.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.internal.activity.MsgDetailActivity;

public class MyAvatarCallback extends AvatarRequest {

	final MsgDetailActivity activity;
	public MyAvatarCallback(MsgDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		// The result must be a String, or the cast throws ClassCastException.
		setMyAvatar((String)result);
	}

	public void setMyAvatar(String text) {
        // Null or empty text returns before the query is set, so the list is not reloaded.
        if (text == null || "".equals(text)) {
            return;
        }
        MsgDetailActivity.setMyAvatar(activity, text);
       
        // The avatar is stored before the reload, so the reload sees the new value.
        MsgDetailActivity.reloadList(activity);
    }  
}
