package cn.egame.terminal.snsforgame.activitylisteners;

import java.io.File;

/**
 *
 * Callback for the {@link DownloadTask}.
 *
 */
public interface DownloadListener {
    /**
     * Callback for the download information.
     *
     * @param info DownloadInfo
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
     * Called when the download finished.
     */
    void onFinished(File target, long error);
}
