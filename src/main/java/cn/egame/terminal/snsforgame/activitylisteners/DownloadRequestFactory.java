package cn.egame.terminal.snsforgame.activitylisteners;

public class DownloadRequestFactory {
    public static DownloadTask createTask(final String uri, final String filePath,
                                          final DownloadListener listener) {
        final DownloadRequest request = new DownloadRequest(uri, filePath, listener);
        return new DownloadTask(request);
    }
}
