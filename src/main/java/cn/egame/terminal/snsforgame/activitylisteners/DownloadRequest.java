package cn.egame.terminal.snsforgame.activitylisteners;

/**
 * 一次下载的参数：下载地址、保存的文件名（不含目录和扩展名）和回调
 */
public class DownloadRequest {
	final String uri;
	final String fileName;
	final DownloadListener listener;

	public DownloadRequest(String uri, String fileName, DownloadListener listener) {
		this.uri = uri;
		this.fileName = fileName;
		this.listener = listener;
	}
}
