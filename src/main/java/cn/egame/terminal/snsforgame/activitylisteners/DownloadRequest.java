package cn.egame.terminal.snsforgame.activitylisteners;

/**
 * 一次下载的参数：下载地址、保存的文件名（不含目录和扩展名）和回调
 */
public class DownloadRequest {
	final String uri;
	final String filePath;
	final DownloadListener listener;

	public DownloadRequest(String uri, String filePath, DownloadListener listener) {
		this.uri = uri;
		this.filePath = filePath;
		this.listener = listener;
	}
}
