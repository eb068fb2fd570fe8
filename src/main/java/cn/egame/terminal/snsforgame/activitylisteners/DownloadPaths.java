/*
 * Target directory under the external storage root, computed once when the class loads. The
 * trailing slash lets file names be appended directly.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.os.Environment;

/**
 * Download storage paths.
 *
 */
public class DownloadPaths {
    public final static String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/egame/downloader/";
}
