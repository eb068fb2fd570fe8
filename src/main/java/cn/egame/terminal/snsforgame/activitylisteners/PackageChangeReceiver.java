/*
 * Broadcast receiver that logs each package event's action and data. It then refreshes the
 * installed-app cache from the given context and dispatches the update through HandlerRegistry.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用安装、替换、卸载后刷新已安装应用的缓存，并通知下载界面（key 2，消息 100）刷新按钮状态
 */
public class PackageChangeReceiver extends BroadcastReceiver {

    private PackageChangeReceiver() {
    }

    public PackageChangeReceiver(PackageChangeReceiver receiver) {
        this();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("PACKAGE_CHANGE", intent.getAction() + ":" + intent.getDataString());
        // The cache is refreshed before the dispatch, so anything reacting to the dispatch already
        // sees the refreshed cache.
        InstalledAppCache.refresh(context);
        HandlerRegistry.dispatchWhat(2, 100);
    }

}
