/*
 * Exercises score submission through SnsHandler after a device login. The first test covers an
 * accepted score, then a refused one that is kept in CacheStore and sent later by
 * submitPendingScore. The second covers a rejected token, which makes the library log in again and
 * replay the score. Results are read from the listener's volatile fields, which the callbacks set,
 * and from the server's per-game scores and recorded requests.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.SnsTestBase;
import cn.egame.terminal.snsforgame.sdk.listener.impl.SubmitScoreReqListener;
import cn.egame.terminal.snsforgame.sdk.model.ScoreItem;

/** Score submission with its signature, the pending-score cache, and the re-login on an expired token. */
public class ScoreTest extends SnsTestBase {
    /**
     * Each field stays null until its callback runs, and the waits poll for that.
     */
    static class Heard extends SubmitScoreReqListener {
        volatile String success;
        volatile String failed;

        public void onSuccess(String response) {
            success = response;
        }

        public void onFailed(String message) {
            failed = message;
        }
    }

    /** Logs in as a device user through the library's own start path. */
    private int login() throws Exception {
        SnsHandler.autoLogin();
        waitFor("login", new Callable<Boolean>() {
            public Boolean call() {
                return server.last("/api/v2/sns/game/user/login.json") != null;
            }
        });
        // The uid that the server gave the token now stored in the session.
        return server.tokens.get(AuthSession.getAccessToken(app()));
    }

    private Integer best(int uid) {
        // The best score the server holds for this user in the current game, or null if there is
        // none.
        return server.scoresOf(EgameSnsApp.getGameId()).get(uid);
    }

    @Test
    public void signedScoreIsAcceptedAndAFailedOneIsResubmittedLater() throws Exception {
        final int uid = login();
        final Heard heard = new Heard();
        SnsHandler.submitScore(new ScoreItem(1200, ""), heard);
        waitFor("answer", new Callable<Boolean>() {
            public Boolean call() {
                return heard.success != null || heard.failed != null;
            }
        });
        assertTrue(heard.success, heard.success.contains("\"code\":0"));
        assertEquals(1200, (int) best(uid));
        // An accepted score leaves nothing cached.
        assertFalse(CacheStore.hasCachedScore());

        // Every score request now answers -500, so the next submission fails and its score is
        // cached for later.
        server.failures.put("/api/v2/sns/game/score.json", -500);
        final Heard refused = new Heard();
        SnsHandler.submitScore(new ScoreItem(3400, ""), refused);
        waitFor("refusal", new Callable<Boolean>() {
            public Boolean call() {
                return refused.failed != null;
            }
        });
        assertTrue(CacheStore.hasCachedScore());
        server.failures.clear();
        // With the failures cleared, the cached 3400 is sent and the cache is emptied.
        SnsHandler.submitPendingScore();
        waitFor("the pending score on the server", new Callable<Boolean>() {
            public Boolean call() {
                return best(uid) == 3400 && !CacheStore.hasCachedScore();
            }
        });
    }

    @Test
    public void expiredTokenLogsInAgainAndReplaysTheScoreOnce() throws Exception {
        login();
        // the server no longer knows the token: it answers -260
        server.tokens.clear();
        final Heard heard = new Heard();
        SnsHandler.submitScore(new ScoreItem(77, ""), heard);
        // The listener hears the first failure while the library logs in again and sends the score
        // once more, which is what this waits for.
        waitFor("the replayed score", new Callable<Boolean>() {
            public Boolean call() {
                return server.scoresOf(EgameSnsApp.getGameId()).containsValue(77);
            }
        });
        assertTrue(heard.failed != null);
        // The replayed score belongs to the user behind the new token.
        int newUid = server.tokens.get(AuthSession.getAccessToken(app()));
        assertEquals(77, (int) best(newUid));
        assertFalse(SnsHandler.firstLoad);
        int submits = 0;
        for (standin.Request r : server.requests) {
            if (r.path.equals("/api/v2/sns/game/score.json")) {
                submits++;
            }
        }
        // Two score requests in all: the rejected one and the single replay.
        assertEquals(2, submits);
    }
}
