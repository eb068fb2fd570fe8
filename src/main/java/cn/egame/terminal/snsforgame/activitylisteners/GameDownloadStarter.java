/*
 * Starts an APK download for a game through AppUtils with a GameDownloadListener attached. It then
 * posts message what 101, with the gid in arg1, to the handler under key 2.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.os.Message;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.sdk.model.GameItem;

/***
 * 游戏下载启动器
 * @hide
 */
public class GameDownloadStarter{
	
	
	   public static void startDownload(GameItem item,int pageId){
		   
		   	Logger.debug("zelmar", "download url : " + item.downloadUrl);
			// The page id and the gid are passed on as strings.
			AppUtils.downloadApk(EgameSnsApp.getApp(), item.downloadUrl, item.gid, item.getPackageName(), item.name,new GameDownloadListener(item),String.valueOf(pageId),String.valueOf(item.gid));
			
			Message msg = new Message();
			msg.what = 101;
			msg.arg1 = item.gid;
			HandlerRegistry.dispatchMessage(2,msg);
	}
}
