/*
 * Checks AntHouse's static rank table as the game reads it. After the launcher starts, the timers
 * fill the rows and the player's own entry. Queued scores are sent once, as the best of the queue.
 * Repeated markinfo failures switch the class offline until startTimers runs again. AntHouse keeps
 * all of this in static fields that the tests share, so resetAntHouse sets them back before each
 * test and stopTimers cancels the timers after it.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.EgameSnsTest;
import cn.egame.terminal.snsforgame.SnsTestBase;
import standin.Request;

/** The game's rank table: AntHouse's timers read the ranks through EgameSns and send the game's score. */
public class AntHouseTest extends SnsTestBase {
    /**
     * The own-entry request; the second test makes it fail and counts how often it is sent.
     */
    static final String MARKINFO = "/api/v2/sns/game/user/markinfo.json";

    @Before
    public void resetAntHouse() throws Exception {
        // Static flags outlive a test; without this reset, a test could start with the last test's
        // initEnd, offline or pending score already set.
        AntHouse.busy = false;
        AntHouse.offline = false;
        AntHouse.initEnd = false;
        AntHouse.scorePending = false;
        AntHouse.myRankStale = true;
        AntHouse.rankStale = true;
        // failCount is reset through setStatic rather than assigned; a leftover count would switch
        // to offline before five new failures and break the count of 5 below.
        setStatic(AntHouse.class, "failCount", 0);
    }

    @After
    public void stopTimers() {
        // Cancels the timers so that they stop polling into the next test.
        AntHouse.cancelTimer();
    }

    @Test
    public void timersFillTheTableAndSubmitAQueuedBetterScore() throws Exception {
        // Two other players with 500 and 200, put straight into the server's score table, so rows
        // 0 and 1 hold them before the player has any score.
        final int gid = EgameSnsApp.getGameId();
        JSONObject first = server.newUser();
        server.scoresOf(gid).put(first.getInt("id"), 500);
        JSONObject second = server.newUser();
        server.scoresOf(gid).put(second.getInt("id"), 200);
        ActivityController<GameLauncherActivity> controller = Robolectric.buildActivity(GameLauncherActivity.class).setup();
        waitFor("the table and the own entry", new Callable<Boolean>() {
            public Boolean call() {
                // Index -1 is the player's own entry; the wait also needs the login to have set a
                // user id.
                return AntHouse.isInitEnd() && EgameSnsApp.getUserId() > 0 && AntHouse.getID(-1) == EgameSnsApp.getUserId();
            }
        });
        assertEquals(first.getInt("id"), AntHouse.getID(0));
        assertEquals(first.getString("nickname"), AntHouse.getName(0));
        assertEquals(500, AntHouse.getScore(0));
        assertEquals(1, AntHouse.getRank(0));
        assertEquals(second.getInt("id"), AntHouse.getID(1));
        // empty slots get placeholders
        assertEquals(-1, AntHouse.getID(2));
        assertEquals(3, AntHouse.getRank(2));
        // Row 9 is empty too and shows the placeholder name; the own score is 0 because the player
        // has not scored yet.
        assertEquals("无玩家数据", AntHouse.getName(9));
        assertEquals(0, AntHouse.getScore(-1));

        // the better of two queued scores is sent, then the table is read again
        AntHouse.sendScore(300);
        AntHouse.sendScore(250);
        final int uid = EgameSnsApp.getUserId();
        waitFor("the score sent and the table read again", new Callable<Boolean>() {
            public Boolean call() {
                // With 300 the player passes 200 and takes row 1, behind 500, so the own rank
                // becomes 2; busy being false means no request is still running.
                return AntHouse.getID(1) == uid && AntHouse.getScore(-1) == 300 && !AntHouse.busy;
            }
        });
        assertEquals(Integer.valueOf(300), server.scoresOf(gid).get(uid));
        assertEquals(2, AntHouse.getRank(-1));
        assertEquals(1, count("/api/v2/sns/game/score.json"));
        // a score below the best is not queued
        AntHouse.sendScore(100);
        assertFalse(AntHouse.scorePending);
        controller.pause().stop().destroy();
    }

    @Test
    public void fiveFailuresInARowGoOfflineUntilTheTimersStartAgain() throws Exception {
        EgameSnsTest.login(server);
        // From here every markinfo request fails with -500 until the entry is removed.
        server.failures.put(MARKINFO, -500);
        // Started without the launcher, so only the timers send requests.
        AntHouse.initEntries();
        AntHouse.startTimers();
        waitFor("offline", new Callable<Boolean>() {
            public Boolean call() {
                return AntHouse.offline;
            }
        });
        // Exactly five requests and then none: the count is still five after 1.2 s, so polling
        // stopped once offline was set.
        assertEquals(5, count(MARKINFO));
        Thread.sleep(1200);
        assertEquals(5, count(MARKINFO));
        // onResume starts the timers again, and they poll at once
        server.failures.remove(MARKINFO);
        // startTimers clears offline at once, before any poll has answered.
        AntHouse.startTimers();
        assertFalse(AntHouse.offline);
        waitFor("the table", new Callable<Boolean>() {
            public Boolean call() {
                return AntHouse.isInitEnd();
            }
        });
        assertTrue(count(MARKINFO) > 5);
    }

    /**
     * Scans every request the server recorded, so the count includes earlier requests in the same
     * test.
     */
    int count(String path) {
        int n = 0;
        for (Request r : server.requests) {
            if (r.path.equals(path)) {
                n++;
            }
        }
        return n;
    }
}
