/*
 * run() calls poll() and then sleeps a minute, repeating until the thread is interrupted. poll()
 * builds the URL from the game id and the stored timestamp and parses the JSON reply. When code is
 * 0, PushItemFactory turns ext into PushItems, and each one becomes its own notification.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.sdk.model.PushItem;
import cn.egame.terminal.snsforgame.sdk.model.factory.PushItemFactory;

import java.util.List;

import org.json.JSONObject;

/**
 * GameService 的推送线程：每分钟请求一次 msg_push.json（带上次保存的时间戳），把新消息显示在通知栏，
 * 直到线程被中断
 */
public class PushTask implements Runnable {
	private static final long INTERVAL = 60 * 1000;
	/**
	 * Shared request options with no retries; a failed poll simply waits for the next minute.
	 */
	private static final ApiRequest2 options = new RequestBuilder().setRetryCount(0).build();
	/**
	 * Static and only ever incremented, so each notification of the process gets a new id, and a
	 * distinct PendingIntent request code, and none replaces an earlier one.
	 */
	private static int notifyId = 0;

	private final Context context;

	public PushTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		while (!Thread.currentThread().isInterrupted()) {
			poll();
			try {
				Thread.sleep(INTERVAL);
			} catch (InterruptedException e) {
				// Catching the interrupt clears the thread's interrupted flag, so the loop
				// condition would no longer see it; returning here is what ends the thread.
				return;
			}
		}
	}

	private void poll() {
		int gid = EgameSnsApp.getGameId();
		String url = ApiUrls.msgPushUrl() + "gid=" + gid + "&timestamp=" + CacheStore.getPushTimestamp(gid);
		try {
			JSONObject response = new JSONObject(HttpClient.getInstance().execute(url, options));
			// A reply without a code counts as -1000 and is only logged.
			int code = response.optInt("code", -1000);
			if (code != 0) {
				Logger.log("SNS_SDK", "push code: " + code);
				return;
			}
			List items = PushItemFactory.createList(response.optJSONObject("ext"), gid, context);
			for (int i = 0; i < items.size(); i++) {
				showNotification((PushItem) items.get(i));
			}
		} catch (Exception e) {
			Logger.error("SNS_SDK", "push failed: " + e.getLocalizedMessage());
		}
	}

	/** 每条消息一个通知，点击打开游戏 */
	private void showNotification(PushItem item) {
		String title = CacheStore.getGameName();
		if (TextUtils.isEmpty(title)) {
			title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		}
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent == null) {
			intent = new Intent();
		}
		int id = ++notifyId;
		PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(title).setContentText(item.pushContent)
				.setContentIntent(contentIntent).setAutoCancel(true)
				.getNotification();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(id, notification);
	}
}
