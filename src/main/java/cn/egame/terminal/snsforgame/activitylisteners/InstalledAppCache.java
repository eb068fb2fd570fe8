/*
 * Keeps one shared static list of installed packages that each refresh replaces as a whole; the
 * list stays null until the first refresh.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Context;

import java.util.List;

/**
 * 已安装应用的缓存（PackageInfo 列表），AppUtils.isPackageInstalled 从这里查找。
 * EgameSns.init 启动时读取，应用安装、卸载后由 PackageChangeReceiver 调用 refresh 更新。
 */
public class InstalledAppCache {
	public static List installedPackages = null;

	public static void refresh(Context context) {
		// Flag 0 asks PackageManager for the basic package info only.
		installedPackages = context.getPackageManager().getInstalledPackages(0);
	}
}
