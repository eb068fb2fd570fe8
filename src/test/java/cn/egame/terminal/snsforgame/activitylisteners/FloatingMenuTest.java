/*
 * Runs GameLauncherActivity under Robolectric and checks the floating menu the library attaches
 * over it. Time moves only when idleFor advances the main looper, so animations and posted
 * runnables finish on demand; click waits one second after each click. The first test walks
 * through show, collapse, pause and resume, expand, a pause during the fly-out, and destroy. The
 * second test clicks each menu button, checks which activity was started and waits for the
 * button's log request.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.cocos2dx.cpp.GameLauncherActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.SnsTestBase;
import cn.egame.terminal.snsforgame.internal.activity.GamePlayersActivity;
import cn.egame.terminal.snsforgame.internal.activity.PkActivity;
import cn.egame.terminal.snsforgame.internal.activity.RankListActivity;
import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;
import cn.egame.terminal.snsforgame.internal.widgets.SnsMenuZTop;
import standin.Request;

/** The floating menu over the game: shown after the start, expands and collapses, follows onPause/onResume. */
public class FloatingMenuTest extends SnsTestBase {
    static void idleFor(long ms) {
        // Moves the looper clock forward by ms and runs everything that comes due, timed animation
        // steps included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void click(View view) {
        view.performClick();
        // The one-second idle lets an animation started by the click finish before the next
        // assert.
        idleFor(1000);
    }

    @Test
    public void menuShowsExpandsCollapsesAndFollowsThePause() throws Exception {
        // setup() runs create, start and resume, so EgameSns.init and EgameSns.onResume have both
        // run.
        ActivityController<GameLauncherActivity> controller = Robolectric.buildActivity(GameLauncherActivity.class).setup();
        idleFor(1000);
        SnsMenuZTop top = SnsHandler.menu;
        View bottom = SnsMenuZTop.getBottomMenu(top);
        assertTrue(top.isAttachedToWindow() && bottom.isAttachedToWindow());
        // shown expanded: the corner buttons out, the open button's window hidden
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, top.findViewById(R.id.egame_float_btn_rank).getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals("20018", server.last("/api/v2/sns/log/set.json").param("log_page_code"));

        click(SnsMenuZTop.getCloseButton(top));
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // collapsed: the game's pause hides the open button, its resume shows it again
        controller.pause();
        idleFor(100);
        assertEquals(View.GONE, bottom.getVisibility());
        controller.resume();
        idleFor(100);
        assertEquals(View.VISIBLE, bottom.getVisibility());

        click(SnsMenuZTop.getOpenButton(top));
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());
        // a pause while the buttons fly out hides the menu when the flight ends
        click(SnsMenuZTop.getCloseButton(top));
        // This click skips click's idle, so after only 300 ms the fly-out is still running when
        // the pause arrives. The next 1000 ms let it end, and only then is the menu hidden.
        SnsMenuZTop.getOpenButton(top).performClick();
        idleFor(300);
        assertEquals(View.VISIBLE, top.getVisibility());
        controller.pause();
        idleFor(1000);
        assertEquals(View.GONE, top.getVisibility());
        controller.resume();
        idleFor(100);
        assertEquals(View.VISIBLE, top.getVisibility());

        controller.pause().stop().destroy();
        idleFor(100);
        // Destroy calls EgameSns.exit, after which both menu windows are detached.
        assertTrue(!top.isAttachedToWindow() && !bottom.isAttachedToWindow());
    }

    @Test
    public void eachButtonLogsItsActionAndOpensItsScreen() throws Exception {
        ActivityController<GameLauncherActivity> controller = Robolectric.buildActivity(GameLauncherActivity.class).setup();
        idleFor(1000);
        int[] ids = {R.id.egame_float_btn_home, R.id.egame_float_btn_players, R.id.egame_float_btn_pk, R.id.egame_float_btn_rank};
        Class<?>[] screens = {UserHomeActivity.class, GamePlayersActivity.class, PkActivity.class, RankListActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // before marks where this click's requests begin, so a log with the same code from an
            // earlier click is not matched.
            final int before = server.requests.size();
            SnsHandler.menu.findViewById(ids[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // its own start.
            Intent started = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // The codes follow the order of ids: 21038 home, 21039 players, 21040 pk, 21041 rank.
            final String code = String.valueOf(21038 + i);
            waitFor("log " + code, new java.util.concurrent.Callable<Boolean>() {
                public Boolean call() {
                    // The subList is taken again on every poll, so requests that arrive during
                    // waitFor are seen.
                    for (Request r : server.requests.subList(before, server.requests.size())) {
                        if (r.path.equals("/api/v2/sns/log/set.json") && code.equals(r.param("log_action_code"))) {
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
        controller.pause().stop().destroy();
    }
}
