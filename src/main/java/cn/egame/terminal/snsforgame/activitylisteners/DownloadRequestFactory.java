/*
 * Wraps a DownloadRequest for the given URI, file name and listener in a new DownloadTask, and
 * returns it without calling anything on it.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

public class DownloadRequestFactory {
    public static DownloadTask createTask(final String uri, final String fileName,
                                          final DownloadListener listener) {
        return new DownloadTask(new DownloadRequest(uri, fileName, listener));
    }
}
