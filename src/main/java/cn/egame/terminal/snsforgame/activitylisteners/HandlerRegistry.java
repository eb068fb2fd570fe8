/*
 * Process-wide registry that maps an int key to the Handlers listening for it. Every method locks
 * the class, so registering and dispatching from different threads never interleave. Dispatch only
 * enqueues messages, and each handler processes them later on its own looper.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import android.util.SparseArray;

/**
 * 按 key 登记的 Handler，用于跨界面通知（1 用户信息，2 下载，3 消息，4 登录状态，5 好友）
 */
public class HandlerRegistry {
	private static final SparseArray<List<Handler>> handlers = new SparseArray<List<Handler>>();

	public static synchronized void register(int key, Handler handler) {
		List<Handler> list = handlers.get(key);
		if (list == null) {
			list = new ArrayList<Handler>();
			handlers.put(key, list);
		}
		// A handler registered twice under one key is stored once and gets each dispatch only
		// once.
		if (!list.contains(handler)) {
			list.add(handler);
		}
	}

	public static synchronized void unregister(int key, Handler handler) {
		List<Handler> list = handlers.get(key);
		if (list != null) {
			// The list stays in place even when it becomes empty; a dispatch on it then sends
			// nothing.
			list.remove(handler);
		}
	}

	public static synchronized void dispatchWhat(int key, int what) {
		List<Handler> list = handlers.get(key);
		if (list != null) {
			for (Handler handler : list) {
				handler.sendEmptyMessage(what);
			}
		}
	}

	/** 每个 Handler 收到 msg 的一份副本 */
	public static synchronized void dispatchMessage(int key, Message msg) {
		List<Handler> list = handlers.get(key);
		if (list != null) {
			for (Handler handler : list) {
				// Message.obtain(msg) makes a copy for each handler, because a single Message
				// instance cannot be queued on several handlers.
				handler.sendMessage(Message.obtain(msg));
			}
		}
	}
}
