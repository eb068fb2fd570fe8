/*
 * Checks three small services. OnlineTimeRecorder accumulates time into CacheStore and submits it
 * after a login, LogReporter sends action and page logs to the log endpoint, and ToastHelper drops
 * a repeated text. Each test waits on the server's recorded requests or on the main looper, not on
 * callbacks.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.SnsTestBase;
import standin.Request;

/** Online time, analytics and the toasts. */
public class OnlineTimeAndLogTest extends SnsTestBase {
    @Test
    public void onlineTimeIsAccumulatedSubmittedAndReset() throws Exception {
        OnlineTimeRecorder recorder = OnlineTimeRecorder.getInstance();
        recorder.start();
        new OnlineTimeTask(recorder).run();
        Thread.sleep(20);
        recorder.stop();
        final long time = CacheStore.getOnlineTime();
        // One run of OnlineTimeTask must leave the stored total strictly between 120000 and 130000
        // ms; the 20 ms sleep is real time that passes between start and stop.
        assertTrue(time > 120000L && time < 130000L);

        // The login submits the stored time, and afterwards the cache is reset to 0, which is what
        // the wait polls for.
        SnsHandler.autoLogin();
        waitFor("the submitted time reset", new Callable<Boolean>() {
            public Boolean call() {
                return CacheStore.getOnlineTime() == 0;
            }
        });
        Request submit = server.last("/api/v2/sns/game/user/submit_time.json");
        assertEquals(String.valueOf(time), submit.param("online_time"));
        assertEquals("21037", submit.param("log_action_code"));
        // The server adds the submitted time to the user behind the current token, so that user's
        // total equals what was stored.
        int uid = server.tokens.get(AuthSession.getAccessToken(app()));
        assertEquals(time, server.users.get(uid).getLong("online_time"));
    }

    @Test
    public void actionsAndPagesAreLoggedWithAtMostThreeExtras() throws Exception {
        // Four extras are passed but only the first three are sent: ext3 holds "c" and ext4 is
        // absent.
        LogReporter.logActionWithCp(app(), 21038, true, "a", "b", "c", "d");
        LogReporter.logPage(app(), 20018);
        waitFor("two logs", new Callable<Boolean>() {
            public Boolean call() {
                return logWith("log_action_code") != null && logWith("log_page_code") != null;
            }
        });
        Request action = logWith("log_action_code");
        assertEquals("21038", action.param("log_action_code"));
        assertEquals("1", action.param("is_cp"));
        assertEquals("c", action.param("ext3"));
        assertNull(action.param("ext4"));
        assertEquals("20018", logWith("log_page_code").param("log_page_code"));
    }

    /**
     * Scans the recorded requests in arrival order and returns the first log request that has the
     * given parameter, or null, so the wait above can poll it.
     */
    private Request logWith(String key) {
        for (Request r : server.requests) {
            if (r.path.equals("/api/v2/sns/log/set.json") && r.params.containsKey(key)) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void toastShowsItsTextOnceWithinTheRepeatWindow() throws Exception {
        ToastHelper.showShort("分数已提交");
        // The same text twice in a row is shown once; the resource toast has a different text, so
        // two toasts are shown in all.
        ToastHelper.showShort("分数已提交");
        ToastHelper.showShortRes(R.string.share);
        // Toasts are posted to the main looper, so the looper is run before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedCustomToast("分数已提交", R.id.toast_text));
        assertTrue(ShadowToast.showedCustomToast(app().getString(R.string.share), R.id.toast_text));
    }
}
