/*
 * Mutable result of one download, a byte count and a result code, handed to
 * DownloadListener.onInfo.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

/**
 * Download informations.
 *
 */
public class DownloadInfo {
    public long bytes;
    public int result;
}
