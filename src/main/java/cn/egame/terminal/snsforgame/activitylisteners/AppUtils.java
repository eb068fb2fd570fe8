/*
 * Static helpers for the SDK's game screens: pixel conversion, download and install state, APK
 * download and install, network and foreground checks, a scan for listed packages, and a memory
 * cleaner. Every install check goes through isPackageInstalled, which reads
 * InstalledAppCache.installedPackages, so it only sees what that cache holds. isNetworkConnected
 * stores its result in a static flag that isConnected returns without asking the system again.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.format.Formatter;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;

import java.util.Iterator;
import java.util.List;

public class AppUtils {

    /**
     * Starts as true, so isConnected reports connected until isNetworkConnected has run once.
     */
    private static boolean connected = true;
    private static String[] blockedPackages = new String[]{"cn.mc1.sq",
            "cn.maocai.gameki11er", "pj.ishuaji.cheat", "cn.mc.sq"};

    /**
     * Adds 0.5 before the int cast to round to nearest: 100 px at density 1.5 gives 66.67 + 0.5 =
     * 67.17, so 67.
     */
    public static int pxToDp(Context context, float px) {
        float scaleValue = context.getResources()
                .getDisplayMetrics().density;
        return (int) (px / scaleValue + 0.5F);
    }

    /**
     * Returns 4 if installed, else 3 if the registry has a finished download for gid, else 2 if
     * one is in progress, else 1; installed wins over any registry entry.
     */
    public static int getDownloadState(Context context, String packageName, int gid) {
        int state = 1;
        if (isPackageInstalled(context, packageName)) {
            state = 4;
        } else {
            if (DownloadRegistry.isDownloaded(gid)) {
                state = 3;
            } else {
                if (DownloadRegistry.isDownloading(gid)) {
                    state = 2;
                }
            }
        }
        return state;
    }

    public static final String getSexText(int sex) {
        String text = "";
        switch (sex) {
            case 1:
                text = "男";
                break;
            case 2:
                text = "女";
        }
        return text;
    }

    public static void installApk(Context context, int id) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String path = DownloadRegistry.getDownloadedPath(id);
        Logger.debug("milo", "apk path:" + path);
        // The registry path becomes a file URI with the APK MIME type so the system installer
        // opens it.
        intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 下载APK
     * */
    public static void downloadApk(Context context, String url, int gid, String savePath,
            String name, DownloadListener downloadListener, String... logExt) {
        // A null or empty URL only shows an error toast; nothing is registered.
        if ((url != null) && (!url.equals(""))) {
            DownloadTask task = DownloadRequestFactory.createTask(url, savePath, downloadListener);
            // Registered first so the count below includes it; a task added while another is
            // registered is not started here.
            DownloadRegistry.putDownloading(gid, task);
            //设置可以同时下载的个数为1
            if (DownloadRegistry.getDownloadingCount() == 1) {
                task.start();
            }
            LogReporter.logActionWithExt(context, 21008, logExt);
            return;
        } else {
            ToastHelper.showShortRes(R.string.error_url);
        }
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager connectivityManager;
        NetworkInfo networkInfo;
        connectivityManager = (ConnectivityManager) EgameSnsApp.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // Any exception here is logged and handled as having no active network.
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            Logger.error("SNS_SDK", e.getLocalizedMessage());
            networkInfo = null;
        }
        // All three checks must pass; the outcome is also cached for isConnected.
        if ((networkInfo == null) || (!networkInfo.isConnected())
                || (networkInfo.getState() != NetworkInfo.State.CONNECTED)) {
            connected = false;
        } else {
            connected = true;
        }
        return connected;
    }

    /**
     * 是否有作弊软件安装
     * */
    public static boolean isCheatAppInstalled(Context context) {
        // Stops at the first listed package found installed.
        boolean status = false;
        String[] packages = blockedPackages;
        int i = packages.length;
        int j = 0;
        while (j < i) {
            if (isPackageInstalled(context, packages[j])) {
                status = true;
                break;
            } else {
                j += 1;
            }
        }
        return status;
    }

    /**
     * 是否安装软件
     * */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // Compares exact package names against the cached list; any exception during the scan is
        // logged and reported as not installed.
        try {
            Iterator iterator = InstalledAppCache.installedPackages.iterator();
            PackageInfo packageInfo;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }
                packageInfo = (PackageInfo) iterator.next();
            } while (!packageInfo.packageName.equals(packageName));
            return true;
        } catch (Exception e) {
            Logger.error("SNS_SDK", e.getLocalizedMessage());
        }
        return false;
    }

    public static int getDimenPixels(int id) {
        return EgameSnsApp.getApp().getResources().getDimensionPixelSize(id);
    }

    public static boolean isConnected() {
        return connected;
    }

    /**
     * True only when the top activity of the most recent task belongs to this context's package; a
     * null context gives false.
     */
    public static boolean isAppInForeground(Context context) {
        boolean flag;
        if (context == null) {
            flag = false;
        } else {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List runningTasks = activityManager.getRunningTasks(1);
            if ((runningTasks.size() > 0)
                    && (context.getPackageName().equals(((ActivityManager.RunningTaskInfo) runningTasks.get(0)).topActivity
                            .getPackageName()))) {
                Logger.info("SDK", "The app is on the front.");
                flag = true;
            } else {
                Logger.info("SDK", "The app is on the background." );
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Asks the activity manager to restart each package of every running process whose importance
     * value is above IMPORTANCE_SERVICE; a null process list does nothing.
     */
    public static void killBackgroundProcesses() {
        ActivityManager activityManager = (ActivityManager) EgameSnsApp.getApp()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        Iterator iterator = processes.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return;
            }
            ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo) iterator
                    .next();
            String[] pkgList = processInfo.pkgList;
            // Lower importance values mean more important processes, so those at service level or
            // more important are skipped.
            if (processInfo.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE)
                continue;
            int i = 0;
            while (i < pkgList.length) {
                activityManager.restartPackage(pkgList[i]);
                i += 1;
            }
        }
    }

    public static ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager activityManager = (ActivityManager) EgameSnsApp.getApp()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    /**
     * Reads available memory, runs killBackgroundProcesses, reads again and formats the gain; a
     * gain under 1 MiB, including a loss, returns an empty string.
     */
    public static String getFreeMemoryText() {
        String str = "";
        long availBefore = getMemoryInfo().availMem;
        killBackgroundProcesses();
        long freed = getMemoryInfo().availMem - availBefore;
        // Truncates to whole MiB: a gain of 5,500,000 bytes loses 257,120 and becomes 5,242,880,
        // exactly 5 MiB.
        long freedWholeMb = freed - freed % 1048576L;
        if (freedWholeMb < 1048576L) {
            return str;
        }
        str = Formatter.formatShortFileSize(EgameSnsApp.getApp(), freedWholeMb);
        // Drops everything from the decimal point on and appends MB, so a text such as "5.0 MB"
        // becomes "5MB".
        if (str.contains("."))
            str = str.substring(0, str.indexOf(".")) + "MB";
        return str;
    }
}
