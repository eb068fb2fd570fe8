/*
 * A Runnable that empties a directory: it hands each direct child to FileUtil.delete and keeps the
 * directory itself. A plain file at the path is left alone, and a missing path is only logged.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;

import java.io.File;

class DeleteFilesTask implements Runnable{
	
	private final String filePath;
	DeleteFilesTask(String filePath){
		this.filePath = filePath;
	}

	@Override
	public void run() {
		File file = new File(filePath);
		if(file.exists()){
			if(file.isDirectory()){
				for (File f:file.listFiles()) {
					FileUtil.delete(f);
				}
			}
		}else{
			Logger.i("kyson", EgameSnsApp.getApp().getString(R.string.file_not_exist));
		}
	}
}
