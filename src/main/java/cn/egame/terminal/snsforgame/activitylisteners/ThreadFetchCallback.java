/*
 * Parses a thread-detail JSON answer into MessageItem objects on the background step and passes
 * the list to MsgDetailActivity, which saves it. A failure only writes a debug log line.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.internal.activity.MsgDetailActivity;
import cn.egame.terminal.snsforgame.sdk.model.MessageItem;
import cn.egame.terminal.snsforgame.sdk.model.factory.MessageItemFactory;

import java.util.List;

import org.json.JSONObject;

/**
 * 对话记录（msg/detail.json）：解析后交给 MsgDetailActivity 保存并显示。code 不为 0 时不改动列表。
 */
public class ThreadFetchCallback implements AsyncCallback {
	final MsgDetailActivity activity;

	public ThreadFetchCallback(MsgDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object doInBackground(Object raw) throws Exception {
		JSONObject json = (JSONObject) raw;
		// A missing code reads as -1, so it is handled like any other non-zero code and no list is
		// built.
		if (json.optInt("code", -1) != 0) {
			return null;
		}
		// getJSONObject throws when ext is missing, so that error leaves doInBackground as an
		// exception; uid and threadId come from the activity for the factory.
		return MessageItemFactory.createMsgDetailList(json.getJSONObject("ext"),
				MsgDetailActivity.getUid(activity), MsgDetailActivity.getThreadId(activity));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object result) {
		MsgDetailActivity.saveMessages(activity, (List<MessageItem>) result);
	}

	@Override
	public void onFailed(ApiException e) {
		Logger.debug("robin", "on fail to get msg detail");
	}
}
