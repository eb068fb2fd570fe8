/*
 * Drives the public EgameSns calls against StandInServer and checks what each listener receives.
 * Listeners append each answer to heard, and next runs the main looper until one more entry
 * arrives, so each call is followed by exactly one next. Login goes through SnsHandler message 102
 * and counts as done once the server has seen the login request. The second test checks that a
 * failed score stays cached, and that an installed listed package blocks the submit before any
 * request.
 */
package cn.egame.terminal.snsforgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.egame.terminal.snsforgame.activitylisteners.CacheStore;
import cn.egame.terminal.snsforgame.activitylisteners.InstalledAppCache;
import cn.egame.terminal.snsforgame.activitylisteners.SnsHandler;
import cn.egame.terminal.snsforgame.sdk.listener.impl.MyRankInfoReqListener;
import cn.egame.terminal.snsforgame.sdk.listener.impl.PlayersRankReqListener;
import cn.egame.terminal.snsforgame.sdk.listener.impl.SubmitScoreReqListener;
import cn.egame.terminal.snsforgame.sdk.model.RankItem;
import standin.StandInServer;

/** The game's calls: submitScore, fetchRank and fetchMyRankInfo reach the stand-in and answer the listener. */
public class EgameSnsTest extends SnsTestBase {
    /**
     * The score path, used to make the server fail score submits.
     */
    static final String SCORE = "/api/v2/sns/game/score.json";

    /** What a listener heard: the result, or "failed: message". */
    final List<Object> heard = new ArrayList<Object>();

    SubmitScoreReqListener submitted = new SubmitScoreReqListener() {
        public void onSuccess(String response) { heard.add(response); }
        public void onFailed(String message) { heard.add("failed: " + message); }
    };
    PlayersRankReqListener ranks = new PlayersRankReqListener() {
        public void onSuccess(ArrayList list) { heard.add(list); }
        public void onFailed(String message) { heard.add("failed: " + message); }
    };
    MyRankInfoReqListener mine = new MyRankInfoReqListener() {
        public void onSuccess(RankItem item) { heard.add(item); }
        public void onFailed(String message) { heard.add("failed: " + message); }
    };

    /** Logs in through the library's own start (message 102 without an activity). */
    public static void login(final StandInServer server) throws Exception {
        SnsHandler handler = SnsHandler.getInstance();
        // The message is handled only when its looper runs; waitFor idles the main looper on each
        // round.
        handler.sendMessage(handler.obtainMessage(102));
        waitFor("login", new Callable<Boolean>() {
            public Boolean call() {
                return server.last("/api/v2/sns/game/user/login.json") != null;
            }
        });
    }

    Object next() throws Exception {
        // n is the size when next starts, so heard.get(n) is the first answer added after that; if
        // none arrives, waitFor fails after 10 s.
        final int n = heard.size();
        waitFor("the listener", new Callable<Boolean>() {
            public Boolean call() {
                return heard.size() > n;
            }
        });
        return heard.get(n);
    }

    @Test
    public void scoreAndRanksReachTheStandIn() throws Exception {
        login(server);
        int gid = EgameSnsApp.getGameId();
        int uid = EgameSnsApp.getUserId();
        JSONObject best = server.newUser();
        // A second user scores 900, so our 120 ranks second of two.
        server.scoresOf(gid).put(best.getInt("id"), 900);

        EgameSns.submitScore(120, submitted);
        // The score listener receives the raw response body; code 0 means the server accepted it
        // and now holds 120 under our uid.
        assertEquals(0, new JSONObject((String) next()).getInt("code"));
        assertEquals(Integer.valueOf(120), server.scoresOf(gid).get(uid));

        EgameSns.fetchRank(0, ranks);
        // Ordered by score, highest first: 900 puts the other user first and us at rank 2.
        ArrayList list = (ArrayList) next();
        assertEquals(2, list.size());
        assertEquals(best.getInt("id"), ((RankItem) list.get(0)).getId());
        assertEquals(900, ((RankItem) list.get(0)).getScore());
        assertEquals(uid, ((RankItem) list.get(1)).getId());
        assertEquals(2, ((RankItem) list.get(1)).getRank());

        EgameSns.fetchMyRankInfo(mine);
        RankItem me = (RankItem) next();
        assertEquals(120, me.getScore());
        assertEquals(2, me.getRank());
        // rankTotal counts both users on the table.
        assertEquals(2, me.getRankTotal());
    }

    @Test
    public void failuresReachOnFailedAndKeepTheScore() throws Exception {
        login(server);
        // failures maps a path to the code the server answers with.
        server.failures.put(SCORE, -301);
        EgameSns.submitScore(70, submitted);
        // A failed submit passes the server's raw body as the failure message.
        assertEquals("failed: {\"code\":-301}", next());
        // The rejected score is kept in CacheStore rather than dropped.
        assertTrue(CacheStore.hasCachedScore());
        server.failures.put("/api/v2/sns/game/rank.json", -500);
        EgameSns.fetchRank(0, ranks); // answers without ext cannot be read
        // Both rank calls report the message -1000, not the server's -500.
        assertEquals("failed: -1000", next());
        server.failures.put("/api/v2/sns/game/user/markinfo.json", -500);
        EgameSns.fetchMyRankInfo(mine);
        assertEquals("failed: -1000", next());

        // a cheat app on the phone: a toast, no request, and onFailed
        PackageInfo cheat = new PackageInfo();
        cheat.packageName = "cn.mc.sq";
        shadowOf(app().getPackageManager()).installPackage(cheat);
        // refresh reloads the installed list so the new package is seen by the next submit.
        InstalledAppCache.refresh(app());
        int sent = server.requests.size(), n = heard.size();
        EgameSns.submitScore(80, submitted);
        // Cleared right after the call so that later tests do not inherit the listed package.
        InstalledAppCache.installedPackages = null;
        // onFailed has already been called when submitScore returns, so heard is read directly
        // instead of through next.
        assertEquals("failed: cheat app installed", heard.get(n));
        // The toast is shown through the main looper, so the looper is idled before the toast is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertTrue(toast.getText().toString().contains("可疑应用"));
        // An unchanged request count shows that nothing reached the server.
        assertEquals(sent, server.requests.size());
    }
}
