/*
 * Each test registers the receivers, sends broadcasts through the app, and runs the main looper so
 * they fire. Each unregisters at the end, so no receiver stays registered for later tests.
 * Connectivity coming back drives a cached score's resubmission. Package added and removed
 * broadcasts update what isPackageInstalled reports. Sending a download notification's intent
 * cancels a registered download.
 */
package cn.egame.terminal.snsforgame.server.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.EgameSnsTest;
import cn.egame.terminal.snsforgame.SnsTestBase;
import cn.egame.terminal.snsforgame.activitylisteners.AppUtils;
import cn.egame.terminal.snsforgame.activitylisteners.CacheStore;
import cn.egame.terminal.snsforgame.activitylisteners.DownloadInfo;
import cn.egame.terminal.snsforgame.activitylisteners.DownloadListener;
import cn.egame.terminal.snsforgame.activitylisteners.DownloadNotifier;
import cn.egame.terminal.snsforgame.activitylisteners.DownloadRegistry;
import cn.egame.terminal.snsforgame.activitylisteners.DownloadRequestFactory;
import cn.egame.terminal.snsforgame.activitylisteners.InstalledAppCache;
import cn.egame.terminal.snsforgame.sdk.model.ScoreItem;

/** The receivers that EgameSnsReceiverManager registers: connectivity, package changes, cancelled downloads. */
public class EgameSnsReceiverManagerTest extends SnsTestBase {
    @Test
    public void connectivityBackResubmitsThePendingScore() throws Exception {
        // The score is sent for the logged-in player, so a login comes first.
        EgameSnsTest.login(server);
        // A pending score of 400 waits in the cache.
        CacheStore.cacheScore(new ScoreItem(400, ""));
        EgameSnsReceiverManager.register(app());
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the same network can be restored below.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // no network: nothing is sent
        shadowOf(cm).setActiveNetworkInfo(null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Waits 300 ms so a send started in the background would have reached the server before
        // the check.
        Thread.sleep(300);
        assertEquals(null, server.last("/api/v2/sns/game/score.json"));

        shadowOf(cm).setActiveNetworkInfo(network);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The score has been resubmitted once the cache no longer holds one.
        waitFor("the pending score", new Callable<Boolean>() {
            public Boolean call() {
                return !CacheStore.hasCachedScore();
            }
        });
        // Stored under the app's game id and user id.
        assertEquals(Integer.valueOf(400), server.scoresOf(EgameSnsApp.getGameId()).get(EgameSnsApp.getUserId()));
        EgameSnsReceiverManager.unregister();
    }

    @Test
    public void packageChangesAndCancelledDownloads() throws Exception {
        EgameSnsReceiverManager.register(app());
        // The cache is filled before the install, so the new package is missing from it until the
        // broadcast arrives.
        InstalledAppCache.refresh(app());
        String name = "com.standin.forestrun";
        PackageInfo game = new PackageInfo();
        game.packageName = name;
        shadowOf(app().getPackageManager()).installPackage(game);
        assertFalse(AppUtils.isPackageInstalled(app(), name));
        // The added broadcast carries the package name as a package: Uri.
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + name)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppUtils.isPackageInstalled(app(), name));
        shadowOf(app().getPackageManager()).deletePackage(name);
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + name)));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppUtils.isPackageInstalled(app(), name));
        // The static cache is cleared so later tests rebuild it.
        InstalledAppCache.installedPackages = null;

        // a download in progress; its notification's intent cancels it
        setStatic(DownloadNotifier.class, "instance", null);
        int gid = 5000002;
        // Starts at 1, so the -1 checked at the end can only come from onInfo.
        final int[] result = {1};
        DownloadRegistry.putDownloading(gid, DownloadRequestFactory.createTask(server.host() + "/forestrun.apk", name,
                new DownloadListener() {
                    public void onInfo(DownloadInfo info) { result[0] = info.result; }
                    public void onProgress(long bytes, int percentage) {}
                    public void onStarted(File target, long error) {}
                }));
        // Shown with the gid as notification id, at 30 percent.
        DownloadNotifier.getInstance().showProgress(gid, "森林快跑", 30);
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Sends the notification's content intent, as a tap would.
        shadowOf(manager).getNotification(gid).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The cancel removes the notification, takes the download out of the registry, and reports
        // result -1 to the listener.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        assertFalse(DownloadRegistry.isDownloading(gid));
        assertEquals(-1, result[0]);
        EgameSnsReceiverManager.unregister();
    }
}
