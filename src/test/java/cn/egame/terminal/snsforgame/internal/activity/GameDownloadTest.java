/*
 * Tests the detail screen's download button. A successful download ends in an install intent for
 * the apk in DownloadPaths.downloadDir, a failed one turns the button back to download, and a game
 * with no link only shows a toast. While one download runs, a second is queued; the first's
 * progress notification cancels it, which starts the second. A package-added broadcast then marks
 * the game installed. heldDownload serves a response in two halves from a local socket, so the
 * test can catch a download in the middle.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.DownloadPaths;
import standin.GamesEndpoints;

/** Job 2: download and install from the detail screen. */
public class GameDownloadTest extends GamesTestBase {
    /**
     * The MIME type that the install intent must carry for the apk.
     */
    private static final String APK = "application/vnd.android.package-archive";

    @Test
    public void downloadShowsProgressThenOffersInstall() throws Exception {
        final GameInfoDetailActivity a = openDetail(5000002);
        assertEquals("下载", text(a, R.id.downloadbtn));
        a.findViewById(R.id.downloadbtn).performClick();
        // A one-slot array lets the anonymous Callable hand back the intent it found, since a
        // captured local cannot be assigned.
        final Intent[] install = new Intent[1];
        waitFor("install offered", new Callable<Boolean>() {
            public Boolean call() {
                return (install[0] = nextStarted(Intent.ACTION_VIEW)) != null;
            }
        });
        File apk = new File(DownloadPaths.downloadDir, "com.standin.forestrun.apk");
        assertEquals(Uri.fromFile(apk), install[0].getData());
        assertEquals(APK, install[0].getType());
        // fileSize is in kilobytes, rounded up: a 2049-byte file gives (2049 + 1023) / 1024 = 3.
        assertEquals(server.games.get(5000002).getInt("fileSize"), (apk.length() + 1023) / 1024);
        assertEquals("安装", text(a, R.id.downloadbtn));
        // No notification is left once the download has completed.
        assertTrue(notifications().length == 0);
        waitFor("download logs", new Callable<Boolean>() {
            public Boolean call() {
                return logs("21008") == 1 && logs("21010") == 1;
            }
        });
        a.findViewById(R.id.downloadbtn).performClick();
        // Tapping install again offers the same file; it does not download it again.
        assertEquals(Uri.fromFile(apk), nextStarted(Intent.ACTION_VIEW).getData());

        // a game with no download link: the button only says so
        GamesEndpoints.addGame(server, 5000012, "森林寻宝", "示例工作室", "com.standin.treasure", "冒险", "寻宝。", 1)
                .put("downloadPath", "");
        GameInfoDetailActivity b = openDetail(5000012);
        b.findViewById(R.id.downloadbtn).performClick();
        assertEquals("下载地址无效", toastText());
        assertEquals("下载", text(b, R.id.downloadbtn));
    }

    @Test
    public void failedDownloadOffersDownloadAgain() throws Exception {
        server.games.get(5000002).put("downloadPath", server.host() + "/files/games/none.apk");
        final GameInfoDetailActivity a = openDetail(5000002);
        a.findViewById(R.id.downloadbtn).performClick();
        waitFor("failure", new Callable<Boolean>() {
            public Boolean call() {
                return "下载".equals(text(a, R.id.downloadbtn));
            }
        });
        assertEquals("《森林快跑》下载失败", toastText());
        assertNull(nextStarted(Intent.ACTION_VIEW));
        // A failed download leaves no apk file behind and offers no install.
        assertFalse(new File(DownloadPaths.downloadDir, "com.standin.forestrun.apk").exists());
    }

    @Test
    public void secondGameQueuesAndTheNotificationCancels() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        // The 4096-byte body stalls after 2048 bytes, so the first download sits at 50% until the
        // latch is released.
        server.games.get(5000002).put("downloadPath", heldDownload(new byte[4096], release));
        final GameInfoDetailActivity first = openDetail(5000002);
        final GameInfoDetailActivity second = openDetail(5000003);
        first.findViewById(R.id.downloadbtn).performClick();
        waitFor("progress notification", new Callable<Boolean>() {
            public Boolean call() {
                return notifications().length == 1 && shadowOf(notifications()[0]).getContentText().toString().contains("50%");
            }
        });
        assertEquals("下载中", text(first, R.id.downloadbtn));
        assertFalse(first.findViewById(R.id.downloadbtn).isEnabled());
        second.findViewById(R.id.downloadbtn).performClick();
        // Idling the main looper lets the second tap be handled before its button is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载中", text(second, R.id.downloadbtn));
        String secondApk = "/files/games/5000003/com.standin.forestdefense.apk";
        // The second file is not requested while the first still runs, so it is queued rather than
        // run in parallel.
        assertNull(server.last(secondApk));

        // cancelling the first from its notification stops it and starts the second
        notifications()[0].contentIntent.send();
        waitFor("second downloaded", new Callable<Boolean>() {
            public Boolean call() {
                return "安装".equals(text(second, R.id.downloadbtn));
            }
        });
        assertEquals("下载", text(first, R.id.downloadbtn));
        // Releasing the held server only after the cancel lets the test check that the partial
        // file is still removed.
        release.countDown();
        final File partial = new File(DownloadPaths.downloadDir, "com.standin.forestrun.apk");
        waitFor("the cancelled file removed", new Callable<Boolean>() {
            public Boolean call() {
                return !partial.exists();
            }
        });
        Intent install = nextStarted(Intent.ACTION_VIEW);
        assertTrue(install.getData().getPath().endsWith("com.standin.forestdefense.apk"));
        // The cancelled download must not offer an install as well.
        assertNull(nextStarted(Intent.ACTION_VIEW));

        // once the system has installed it, the game shows as installed
        PackageInfo info = new PackageInfo();
        info.packageName = "com.standin.forestdefense";
        // The package must be known to the package manager before the broadcast, so that the
        // screen sees it as installed.
        shadowOf(app().getPackageManager()).installPackage(info);
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.standin.forestdefense")));
        waitFor("installed", new Callable<Boolean>() {
            public Boolean call() {
                return "已安装".equals(text(second, R.id.downloadbtn));
            }
        });
    }

    private static Notification[] notifications() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Collects every notification posted so far through the shadow of the notification
        // manager.
        return shadowOf(nm).getAllNotifications().toArray(new Notification[0]);
    }

    /** Serves body once: the headers and its first half at once, the rest when released. */
    private static String heldDownload(final byte[] body, final CountDownLatch release) throws Exception {
        // Port 0 picks a free port, and a backlog of 1 is enough for the single request; the
        // socket listens on loopback only.
        final ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread() {
            public void run() {
                try {
                    Socket s = socket.accept();
                    InputStream in = s.getInputStream();
                    // Counts consecutive CR and LF bytes: four in a row is the blank line that
                    // ends the request headers; any other byte resets the count, and end of stream
                    // sets it to 4 to stop.
                    for (int n = 0; n < 4; ) { // to the blank line after the request headers
                        int c = in.read();
                        n = (c == '\r' || c == '\n') ? n + 1 : c < 0 ? 4 : 0;
                    }
                    OutputStream out = s.getOutputStream();
                    // Content-Length states the whole body, so the first half alone reads as 50%
                    // progress.
                    out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes("UTF-8"));
                    out.write(body, 0, body.length / 2);
                    out.flush();
                    // The rest is sent after the release, or after 20 seconds without one.
                    release.await(20, TimeUnit.SECONDS);
                    out.write(body, body.length / 2, body.length - body.length / 2);
                    s.close();
                    socket.close();
                } catch (Exception e) {
                    // the client has gone
                }
            }
        };
        // A daemon thread cannot keep the JVM alive if it is still blocked when the tests end.
        t.setDaemon(true);
        t.start();
        // The path in the URL is never read by this server; any request gets the same body.
        return "http://127.0.0.1:" + socket.getLocalPort() + "/held.apk";
    }
}
