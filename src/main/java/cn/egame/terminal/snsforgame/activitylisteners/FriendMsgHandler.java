/*
 * Turns message code 1 into a row update on FriendMsgFragment.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.os.Handler;
import android.os.Message;

import cn.egame.terminal.snsforgame.sdk.model.MessageItem;

class FriendMsgHandler extends Handler {
	final FriendMsgFragment owner;
	
	FriendMsgHandler(FriendMsgFragment owner) {
		this.owner=owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			int threadId = msg.arg1;
			// Nonzero arg1 names the thread and only clears its unread count; otherwise the
			// MessageItem in obj gives the thread and new last message, and a null obj is ignored.
			if (threadId != 0) {// 请求刷新，并且知道threadId，直接更新对应的一行
				owner.updateConversation(threadId, null);
			} else {// 从消息数据中取threadId
				MessageItem conversation = (MessageItem) msg.obj;
				if (conversation != null) {
					owner.updateConversation(conversation.threadId, conversation);
				}
			}
			break;
		}
	}
}
