package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.EgameSnsApp;

public class DownloadRegistry {

	public static void cancelAllDownloads() {
		for (int i = 0; i < EgameSnsApp.gameDownloadingArray.size(); i++) {
			((DownloadTask) EgameSnsApp.gameDownloadingArray.valueAt(i)).cancel();
		}

		EgameSnsApp.gameDownloadingArray.clear();
	}

	public static void putDownloading(int i, DownloadTask downloadTask) {

		if (i != 0 && downloadTask != null) {
			EgameSnsApp.gameDownloadingArray.put(i, downloadTask);
		}

	}

	public static void putDownloaded(int i, String str) {

		if (i != 0 && str != null) {
			EgameSnsApp.gameDownloadedArray.put(i, str);
		}

	}

	public static boolean cancelDownloading(int i) {
		if (i != 0) {
			DownloadTask downloadTask = (DownloadTask) EgameSnsApp.gameDownloadingArray.get(i);
			if (downloadTask != null) {
				downloadTask.cancel();
				EgameSnsApp.gameDownloadingArray.remove(i);
				return true;
			}
		}

		return false;

	}

	public static int getDownloadingCount() {
		return EgameSnsApp.gameDownloadingArray.size();
	}

	public static void removeDownloading(int i) {
		EgameSnsApp.gameDownloadingArray.remove(i);
	}

	public static DownloadTask getFirstDownloading() {
		if (EgameSnsApp.gameDownloadingArray.size() != 0)
			return (DownloadTask) EgameSnsApp.gameDownloadingArray.valueAt(0);
		else
			return null;
	}

	public static boolean isDownloading(int i) {
		if (EgameSnsApp.gameDownloadingArray.indexOfKey(i) >= 0)
			return true;
		else
			return false;
	}

	public static void clearDownloaded() {
		EgameSnsApp.gameDownloadedArray.clear();
	}

	public static boolean isDownloaded(int i) {
		if (EgameSnsApp.gameDownloadedArray.indexOfKey(i) >= 0)
			return true;
		else
			return false;
	}

	public static String getDownloadedPath(int i) {
		if (i == 0)
			return "";
		else
			return (String) EgameSnsApp.gameDownloadedArray.get(i);
	}

}
