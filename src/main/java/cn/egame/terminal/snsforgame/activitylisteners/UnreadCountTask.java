/*
 * Fetches the unread message count for a user home screen. The background step reads ext.msg_count
 * from the JSON reply. The UI step shows the new-message flag only when that count is above zero.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;

import org.json.JSONObject;

/**
 * 获取未读信息数量
 */
public class UnreadCountTask implements AsyncCallback {

	final UserHomeActivity activity;
	
	public UnreadCountTask(UserHomeActivity activity){
		this.activity = activity;
	}
	@Override
	public Object doInBackground(Object response) {
		return parseUnreadCount((JSONObject) response);
	}

	public Integer parseUnreadCount(JSONObject response) {
	
		// optInt gives 0 when msg_count is absent or not numeric, which hides the flag.
		return response.optJSONObject("ext").optInt("msg_count");
	}

	@Override
	public void onSuccess(Object result) {
		showUnreadCount((Integer) result);
	}

	public void showUnreadCount(Integer count) {
		UserHomeActivity.getNewMsgFlag(activity).setVisibility((count > 0) ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onFailed(ApiException e) {
		Logger.info("snsdebug", "on fail to get unread msg count");
	}
}
