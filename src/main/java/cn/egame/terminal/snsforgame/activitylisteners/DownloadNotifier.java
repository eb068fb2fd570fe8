package cn.egame.terminal.snsforgame.activitylisteners;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;

/**
 * 游戏下载的通知栏提示，每个游戏一条（通知 id 为 gid）。
 * 点击通知发出 "canceldownload" 广播（int extra "gid"），由 EgameSnsReceiverManager 取消下载。
 */
public class DownloadNotifier {
	private static DownloadNotifier instance = null;

	private final Context context;
	private final NotificationManager manager;

	private DownloadNotifier(Context context) {
		this.context = context;
		this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static synchronized DownloadNotifier getInstance() {
		if (instance == null) {
			instance = new DownloadNotifier(EgameSnsApp.getApp());
		}
		return instance;
	}

	/**
	 * 显示或更新某个游戏的下载进度
	 */
	public void showProgress(int gid, String name, int percent) {
		Intent intent = new Intent("canceldownload");
		intent.putExtra("gid", gid);
		PendingIntent cancelIntent = PendingIntent.getBroadcast(context, gid, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		String text = context.getString(R.string.download_notify_progress, percent);
		Notification notification;
		if (Build.VERSION.SDK_INT >= 11) {
			notification = new Notification.Builder(context)
					.setSmallIcon(android.R.drawable.stat_sys_download)
					.setContentTitle(name).setContentText(text)
					.setContentIntent(cancelIntent)
					.setOngoing(true).setOnlyAlertOnce(true)
					.getNotification();
		} else {
			notification = new Notification(android.R.drawable.stat_sys_download, name,
					System.currentTimeMillis());
			notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_ONLY_ALERT_ONCE;
			notification.setLatestEventInfo(context, name, text, cancelIntent);
		}
		manager.notify(gid, notification);
	}

	public void cancelNotification(int gid) {
		manager.cancel(gid);
	}
}
