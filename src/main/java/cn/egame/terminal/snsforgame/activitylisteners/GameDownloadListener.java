/*
 * Forwards one game's download events to the handler registered under key 2 and to the progress
 * notification. Message what values are 1 for start, 2 for progress and 3 for completion. On
 * completion it frees the registry slot and starts the next queued task. On success it also
 * records the file path and launches installation.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.os.Message;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.sdk.model.GameItem;

import java.io.File;

/** 
 * 游戏下载监听器
 * @hide
 */
class GameDownloadListener implements DownloadListener{
	int gid;
	/**
	 * Set by onStarted; completion uses it as the recorded download path.
	 */
	String downloadedPath = null;
	String gameName;


	GameDownloadListener(GameItem item){
		gid = item.gid;
		gameName = item.name;
	}
	
	
	@Override
	public void onProgress(long length, int progress) {
		Message msg = new Message();
		// Progress messages carry progress in arg1 and gid in arg2, while the start message puts
		// gid in arg1.
		msg.arg1 = progress;
		msg.arg2 = gid;
		msg.what = 2;
		
		HandlerRegistry.dispatchMessage(2,msg);
		DownloadNotifier.getInstance().showProgress(gid, gameName, progress);
		
		
	}


	@Override
	public void onStarted(File file, long error) {
		
		downloadedPath = file.getPath();
	
		Message msg = new Message();
		msg.arg1 = gid;
		msg.obj = gameName;
		msg.what = 1;
		HandlerRegistry.dispatchMessage(2,msg);
		DownloadNotifier.getInstance().showProgress(gid, gameName, 0);
			
			
		Logger.debug("zelmar", "start download gid:" + gid);
	}


	@Override
	public void onInfo(DownloadInfo info) {
		// Removing this gid before getFirstDownloading keeps the finished task from being picked
		// and started again.
		DownloadRegistry.removeDownloading(gid);
		DownloadNotifier.getInstance().cancelNotification(gid);
		LogReporter.logActionWithExt(EgameSnsApp.getApp(), 21010, String.valueOf(gid));
		if (DownloadRegistry.getDownloadingCount() != 0) {
			DownloadRegistry.getFirstDownloading().start();
		}

		Message msg = new Message();
		// Only result 0 counts as success (arg1 0); any other value is logged as a cancel and
		// reported with arg1 -1.
		if (info.result == 0) {
			DownloadRegistry.putDownloaded(gid,String.valueOf(downloadedPath));
			AppUtils.installApk(EgameSnsApp.getApp(), gid);
			Logger.debug("zelmar", EgameSnsApp.getApp().getString(R.string.downloaded) + " gid = " + gid);
			msg.arg1 = 0;
		} else {
			Logger.debug("zelmar", EgameSnsApp.getApp().getString(R.string.download_cancel) + " gid = " + gid);
			msg.arg1 = -1;
		}

		msg.obj = gameName;
		msg.arg2 = gid;
		msg.what = 3;
		HandlerRegistry.dispatchMessage(2,msg);

		
	}
}
