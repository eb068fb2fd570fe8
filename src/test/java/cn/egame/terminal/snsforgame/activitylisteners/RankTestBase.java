/*
 * Test helpers for the rank, PK and players screens, which build state on the test server: logins,
 * the own score and other players' scores, friendships, and a count of recorded requests. A test
 * logs in first, because submitScore and the screens use that session. It then adds players and
 * friendships directly on the server before it opens a screen.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;

import cn.egame.terminal.snsforgame.EgameSns;
import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.SnsTestBase;

/** Rank, PK and players tests: logs in through the app's own LoginRequest and puts players on the stand-in. */
public abstract class RankTestBase extends SnsTestBase {
    /** The host's part that the screens need: the image loader (EgameSns.init does it in the game). */
    @Before
    public void initImageLoader() {
        ImageOptions.initImageLoader(false);
    }

    /** Logs in (with a password: an account login, high level; else a device login) and sets the param cookie. */
    protected JSONObject login(String password) throws Exception {
        String phone = null;
        if (password != null) {
            // Each call gets a fresh phone number built from the user count, so repeated logins
            // don't clash; for example, 0 users gives 13910000000.
            phone = "139" + (10000000 + server.users.size());
            server.newUser().put("phone", phone).put("password", password);
        }
        // With a null password the phone stays null too.
        return login(phone, password);
    }

    /** Submits the own score through the game's API and waits until the stand-in has it. */
    protected void submitScore(final JSONObject me, int score) throws Exception {
        EgameSns.submitScore(score, null);
        waitFor("score", new Callable<Boolean>() {
            public Boolean call() {
                // optInt gives 0 if the own user has no id; the wait ends once the server holds a
                // score for the own id.
                return server.scoresOf(EgameSnsApp.getGameId()).containsKey(me.optInt("id"));
            }
        });
    }

    /** Another player of this game on the stand-in, with a city, a sex and a best score (none when 0). */
    protected JSONObject player(String name, int cityId, int sex, int score) throws Exception {
        JSONObject u = server.newUser().put("nickname", name).put("city_id", cityId).put("sex", sex)
                .put("head_url", server.host() + "/head/" + name + ".png");
        // A score of 0 or less leaves the player with no score entry, but the player is still
        // registered for the game below.
        if (score > 0) {
            server.scoresOf(EgameSnsApp.getGameId()).put(u.getInt("id"), score);
        }
        server.play(u.getInt("id"), EgameSnsApp.getGameId());
        return u;
    }

    /** Makes two users friends on the stand-in, through its own friend request and answer. */
    protected void befriend(int a, int b) throws Exception {
        // Registers tokens "t" plus each id for the two users, so each call can authenticate as
        // its user.
        server.tokens.put("t" + a, a);
        server.tokens.put("t" + b, b);
        JSONObject sent = call("/api/v2/sns/user/friendship/set.json?friend_id=" + b + "&access_token=t" + a);
        // The answer to the friend request carries the message id, and the confirmation must name
        // it.
        call("/api/v2/sns/user/friendship/confirm.json?isagree=1&friend_id=" + a + "&msg_id="
                + sent.getJSONObject("ext").getInt("msg_id") + "&access_token=t" + b);
    }

    private JSONObject call(String path) throws Exception {
        // The \A delimiter makes the whole response a single token, which next() reads.
        Scanner in = new Scanner(new URL(server.host() + path).openStream(), "UTF-8").useDelimiter("\\A");
        try {
            return new JSONObject(in.next());
        } finally {
            in.close();
        }
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** Requests received on a path whose query holds the given text. */
    protected int count(String path, String query) {
        int n = 0;
        for (standin.Request r : server.requests) {
            // String.valueOf turns a missing query into "null" instead of failing. The match is a
            // plain substring, so the given text can appear anywhere in the query.
            if (r.path.equals(path) && String.valueOf(r.query).contains(query)) {
                n++;
            }
        }
        return n;
    }
}
