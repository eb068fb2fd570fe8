/*
 * Callback of a message send. doInBackground passes the response through unchanged, so onSuccess
 * receives it as a JSONObject. Each status change is written to the item, then to the DAO, and
 * then announced as message 1 on the activity's handler.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.internal.activity.MsgDetailActivity;
import cn.egame.terminal.snsforgame.sdk.model.MessageItem;

import org.json.JSONObject;

/**
 * 发送悄悄话的回调：code 0 标记为已发送，否则标记为发送失败（可点击重发）。
 * 对话还没有 thread_id 时，用服务器返回的 thread_id 加载对话记录。
 */
public class SendResultCallback implements AsyncCallback {
	final MsgDetailActivity activity;
	private final MessageItem item;

	public SendResultCallback(MsgDetailActivity activity, MessageItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public Object doInBackground(Object raw) {
		return raw;
	}

	@Override
	public void onSuccess(Object result) {
		JSONObject json = (JSONObject) result;
		if (json.optInt("code", -1) != 0) {
			markStatus(MessageItem.MSG_STATUS_FAILED);
			return;
		}
		markStatus(MessageItem.MSG_STATUS_SENDED);
		JSONObject ext = json.optJSONObject("ext");
		// A missing ext or thread_id gives -1. Example: the first message of a new conversation,
		// sent while the activity still holds -1, gets thread_id 42 back; the item and the
		// activity take 42, and the thread is fetched.
		int threadId = ext == null ? -1 : ext.optInt("thread_id", -1);
		if (MsgDetailActivity.getThreadId(activity) == -1 && threadId != -1) {
			item.threadId = threadId;
			MsgDetailActivity.setThreadId(activity, threadId);
			MsgDetailActivity.fetchThread(activity);
		}
	}

	@Override
	public void onFailed(ApiException e) {
		Logger.debug("robin", "send msg failed");
		markStatus(MessageItem.MSG_STATUS_FAILED);
	}

	private void markStatus(int status) {
		item.status = status;
		MsgDetailActivity.getDao(activity).updateMessageStatus(item.id, status);
		MsgDetailActivity.getHandler(activity).sendEmptyMessage(1);
	}
}
