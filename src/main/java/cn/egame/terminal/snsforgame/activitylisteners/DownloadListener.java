package cn.egame.terminal.snsforgame.activitylisteners;

import java.io.File;

/**
 *
 * Callback for the {@link DownloadTask}.
 *
 */
public interface DownloadListener {
    /**
     * Callback for the download result, once at the end.
     *
     * @param info DownloadInfo, result 0 on success and -1 on failure or cancel
     */
    void onInfo(DownloadInfo info);

    /**
     * Callback for the download progress.
     *
     * @param bytes      The downloaded bytes.
     * @param percentage The percentage of download progress.
     */
    void onProgress(long bytes, int percentage);

    /**
     * Called when the connection is made and the target file is being written.
     */
    void onStarted(File target, long error);
}
