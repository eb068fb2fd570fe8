/*
 * Main-thread half of the local message load: LocalQueryThread posts it together with the message
 * list it read.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.internal.activity.MsgDetailActivity;
import cn.egame.terminal.snsforgame.sdk.model.MessageItem;

import java.util.List;

/**
 * Runs on the main thread: shows the stored messages, takes the thread id from them when the
 * screen was opened without one, then fetches the thread from the server when it has new
 * messages (new_msg) or nothing is stored.
 */
class LocalQueryResult implements Runnable {
	final LocalQueryThread thread;
	private final List<MessageItem> messages;

	LocalQueryResult(LocalQueryThread thread, List<MessageItem> messages) {
		this.thread = thread;
		this.messages = messages;
	}

	@Override
	public void run() {
		MsgDetailActivity activity = thread.activity;
		MsgDetailActivity.getAdapter(activity).setMessages(messages);
		if (MsgDetailActivity.getThreadId(activity) == -1) {
			// Walks backwards from the end of the list and takes the first thread id that is not
			// -1; for example [3, 5, -1] gives 5.
			for (int i = messages.size() - 1; i >= 0; i--) {
				if (messages.get(i).threadId != -1) {
					MsgDetailActivity.setThreadId(activity, messages.get(i).threadId);
					break;
				}
			}
		}
		// Sent only after the adapter has the messages and the thread id is settled, so the
		// handler sees both.
		MsgDetailActivity.getHandler(activity).sendEmptyMessage(1);
		// An empty local store always triggers a server fetch, even when new_msg is not set.
		if (MsgDetailActivity.isNewMsg(activity) || messages.isEmpty()) {
			MsgDetailActivity.fetchThread(activity);
		}
	}
}
