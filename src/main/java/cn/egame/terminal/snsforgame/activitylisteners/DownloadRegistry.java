/*
 * Static access to two shared arrays in EgameSnsApp keyed by game id: running DownloadTask objects
 * in gameDownloadingArray and finished file paths in gameDownloadedArray. GameDownloadListener
 * removes a finished id and then starts the first remaining task, so entry order decides which
 * download runs next. The put methods never store id 0 or a null value.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.EgameSnsApp;

public class DownloadRegistry {

	/**
	 * Every task is cancelled before the array is cleared, so no running task loses its entry.
	 */
	public static void cancelAllDownloads() {
		for (int i = 0; i < EgameSnsApp.gameDownloadingArray.size(); i++) {
			((DownloadTask) EgameSnsApp.gameDownloadingArray.valueAt(i)).cancel();
		}

		EgameSnsApp.gameDownloadingArray.clear();
	}

	public static void putDownloading(int gid, DownloadTask downloadTask) {

		if (gid != 0 && downloadTask != null) {
			EgameSnsApp.gameDownloadingArray.put(gid, downloadTask);
		}

	}

	public static void putDownloaded(int gid, String path) {

		if (gid != 0 && path != null) {
			EgameSnsApp.gameDownloadedArray.put(gid, path);
		}

	}

	/**
	 * Returns true only when a task existed for the id; that task is cancelled and its entry
	 * removed.
	 */
	public static boolean cancelDownloading(int gid) {
		if (gid != 0) {
			DownloadTask downloadTask = (DownloadTask) EgameSnsApp.gameDownloadingArray.get(gid);
			if (downloadTask != null) {
				downloadTask.cancel();
				EgameSnsApp.gameDownloadingArray.remove(gid);
				return true;
			}
		}

		return false;

	}

	public static int getDownloadingCount() {
		return EgameSnsApp.gameDownloadingArray.size();
	}

	public static void removeDownloading(int gid) {
		EgameSnsApp.gameDownloadingArray.remove(gid);
	}

	/**
	 * The entry at index 0 is the one GameDownloadListener starts after each finished download.
	 */
	public static DownloadTask getFirstDownloading() {
		if (EgameSnsApp.gameDownloadingArray.size() != 0)
			return (DownloadTask) EgameSnsApp.gameDownloadingArray.valueAt(0);
		else
			return null;
	}

	public static boolean isDownloading(int gid) {
		if (EgameSnsApp.gameDownloadingArray.indexOfKey(gid) >= 0)
			return true;
		else
			return false;
	}

	public static void clearDownloaded() {
		EgameSnsApp.gameDownloadedArray.clear();
	}

	public static boolean isDownloaded(int gid) {
		if (EgameSnsApp.gameDownloadedArray.indexOfKey(gid) >= 0)
			return true;
		else
			return false;
	}

	/**
	 * Id 0 yields ""; an id with no entry yields whatever the array's get returns for a missing
	 * key.
	 */
	public static String getDownloadedPath(int gid) {
		if (gid == 0)
			return "";
		else
			return (String) EgameSnsApp.gameDownloadedArray.get(gid);
	}

}
