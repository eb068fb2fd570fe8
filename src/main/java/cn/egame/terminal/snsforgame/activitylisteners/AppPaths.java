/*
 * Holds path constants and a list of reserved names, all computed once when the class is
 * initialised; filesDir requires EgameSnsApp.getApp() to be usable at that moment.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.os.Environment;

import cn.egame.terminal.snsforgame.EgameSnsApp;

public class AppPaths {

    public static final String sdcardPath = Environment
            .getExternalStorageDirectory().getAbsolutePath();

    public static final String reservedNames[] = {
        "管理员", "客服", "10000", "客户服务"
    };

    /** 应用的sdcard目录 */
    public static final String egameDir = sdcardPath + "/egame/";

    /** 应用的files目录 */
    public static final String filesDir = EgameSnsApp.getApp().getFilesDir()
            + "";

}
