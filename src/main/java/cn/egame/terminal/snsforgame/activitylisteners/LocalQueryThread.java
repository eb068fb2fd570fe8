/*
 * Reads the stored messages for the activity's uid on a background thread and builds a MessageItem
 * from each cursor row. It then posts a LocalQueryResult to the activity's handler, so the UI
 * update happens on that handler's thread.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.database.Cursor;

import cn.egame.terminal.snsforgame.internal.activity.MsgDetailActivity;
import cn.egame.terminal.snsforgame.sdk.model.MessageItem;
import cn.egame.terminal.snsforgame.sdk.model.factory.MessageItemFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取与该好友的本地消息，读完后在主线程显示（LocalQueryResult）
 */
public class LocalQueryThread extends Thread {
	final MsgDetailActivity activity;

	public LocalQueryThread(MsgDetailActivity activity, String name) {
		super(name);
		this.activity = activity;
	}

	@Override
	public void run() {
		List<MessageItem> list = new ArrayList<MessageItem>();
		Cursor cursor = MsgDetailActivity.getDao(activity).queryMessages(MsgDetailActivity.getUid(activity));
		try {
			while (cursor.moveToNext()) {
				list.add(MessageItemFactory.createMessageItem(cursor));
			}
		} finally {
			// The cursor is closed even if building an item throws; in that case the thread ends
			// without posting a result.
			cursor.close();
		}
		MsgDetailActivity.getHandler(activity).post(new LocalQueryResult(this, list));
	}
}
