/*
 * Shared setup and helpers for the game screen tests. Before each test it empties the app's static
 * download lists and clears the DownloadNotifier instance, so no state carries over between tests.
 * It then builds the launcher activity, which starts the library. The helpers open a detail screen
 * and wait for its load to end, read view text and the last toast, match started activities, and
 * count the log requests the server received.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.cocos2dx.cpp.GameLauncherActivity;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.SnsTestBase;
import cn.egame.terminal.snsforgame.activitylisteners.DownloadNotifier;
import cn.egame.terminal.snsforgame.internal.widgets.Loading;
import standin.Request;

/** The game screens' tests: the library is started by the game (the launcher), then a screen is opened. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GamesTestBase extends SnsTestBase {
    @Before
    public void clearGameState() throws Exception {
        EgameSnsApp.gameDownloadingArray.clear();
        EgameSnsApp.gameDownloadedArray.clear();
        // With the static instance set to null, the previous test's notifier is not reused.
        setStatic(DownloadNotifier.class, "instance", null);
        // the game starts the library (image loader, installed apps, receivers)
        Robolectric.buildActivity(GameLauncherActivity.class).setup();
    }

    protected GameInfoDetailActivity openDetail(int gid) throws Exception {
        final GameInfoDetailActivity a = Robolectric.buildActivity(GameInfoDetailActivity.class,
                new Intent().putExtra("gid", gid)).setup().get();
        // The load counts as finished when the loading view is hidden (success) or its reload part
        // is visible (failure), so the wait returns for both outcomes.
        waitFor("detail of " + gid, new Callable<Boolean>() {
            public Boolean call() {
                Loading l = GameInfoDetailActivity.getLoadingView(a);
                return l.getVisibility() != View.VISIBLE || l.findViewById(R.id.reloadrelative).getVisibility() == View.VISIBLE;
            }
        });
        return a;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the last toast (ToastHelper shows its own view), after idling the main looper. */
    protected static String toastText() {
        // Idling first runs any posted toast call, so the latest toast is up to date. The method
        // returns null when no toast was shown.
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** The next started activity with this action or component class (skipping others), or null. */
    protected static Intent nextStarted(String actionOrClass) {
        Intent i;
        // Each call takes intents off the application's queue, including the skipped ones, so a
        // later call cannot see them again.
        while ((i = shadowOf(app()).getNextStartedActivity()) != null) {
            if (actionOrClass.equals(i.getAction())
                    || (i.getComponent() != null && actionOrClass.equals(i.getComponent().getClassName()))) {
                return i;
            }
        }
        return null;
    }

    /** The log requests (log/set.json) with this action code. */
    protected int logs(String actionCode) {
        return logs("log_action_code", actionCode);
    }

    /** The log requests (log/set.json) with this parameter. */
    protected int logs(String name, String value) {
        int n = 0;
        // Counts requests to the log path whose named parameter equals value. If param gives null,
        // the equals is false and the request is not counted.
        for (Request r : server.requests) {
            if (r.path.equals("/api/v2/sns/log/set.json") && value.equals(r.param(name))) {
                n++;
            }
        }
        return n;
    }
}
