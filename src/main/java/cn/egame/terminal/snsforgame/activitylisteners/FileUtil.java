/*
 * Deletes a file or a whole directory tree depth first, so each directory is already empty when
 * its own delete runs.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import java.io.File;

public class FileUtil {
	/** 删除文件，目录连同其中内容一起删除 */
	public static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}
}
