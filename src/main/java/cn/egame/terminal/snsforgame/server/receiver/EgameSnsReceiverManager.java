/*
 * Registers and unregisters, as one group, the three broadcast receivers for connectivity changes,
 * package install, replace and remove, and a download-cancel action. The receivers are single
 * static instances. register keeps the given context so unregister can remove them from that same
 * context. Until register has run, unregister does nothing.
 */
package cn.egame.terminal.snsforgame.server.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.egame.terminal.snsforgame.activitylisteners.ConnectivityReceiver;
import cn.egame.terminal.snsforgame.activitylisteners.DownloadNotifier;
import cn.egame.terminal.snsforgame.activitylisteners.DownloadRegistry;
import cn.egame.terminal.snsforgame.activitylisteners.Logger;
import cn.egame.terminal.snsforgame.activitylisteners.PackageChangeReceiver;

/**
 * 用来统一管理需要注册的广播接收者
 */
public class EgameSnsReceiverManager {

	private static Context context = null;

	private static BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(null);
	private static BroadcastReceiver packageReceiver = new PackageChangeReceiver(null);
	private static BroadcastReceiver cancelReceiver = new DownLoadCancelReceiver();


	public static void register(Context context) {
		EgameSnsReceiverManager.context = context;

		// 网络情况
		IntentFilter cFilter = new IntentFilter();
		cFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		EgameSnsReceiverManager.context.registerReceiver(connectivityReceiver, cFilter);

		// 系统级别的package安装卸载状态
		IntentFilter pFilter = new IntentFilter();
		pFilter.addAction(Intent.ACTION_PACKAGE_ADDED);// package增加
		pFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);// package改变
		pFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);// package移除
		// Package broadcasts carry a package: URI as data, so the filter must declare that scheme
		// or it would match none of them.
		pFilter.addDataScheme("package");
		EgameSnsReceiverManager.context.registerReceiver(packageReceiver, pFilter);

		// 取消下载
		IntentFilter cancelFilter = new IntentFilter();
		cancelFilter.addAction("canceldownload");
		context.registerReceiver(cancelReceiver, cancelFilter);
	}

	/**
	 * Clearing context afterward makes a repeated call a no-op instead of unregistering the
	 * receivers twice.
	 */
	public static void unregister() {
		if (context != null) {
			context.unregisterReceiver(connectivityReceiver);
			context.unregisterReceiver(packageReceiver);
			context.unregisterReceiver(cancelReceiver);
			context = null;
		}
	}

	// 取消下载的广播接收者
	public static class DownLoadCancelReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals("canceldownload")){
				// A missing gid extra reads as -1, and that value is still passed to both cancel
				// calls.
				int gid = intent.getIntExtra("gid", -1);
				Logger.log("devuser","取消下载"+gid);
				DownloadNotifier.getInstance().cancelNotification(gid);
				DownloadRegistry.cancelDownloading(gid);
			}

		}
	}
}
