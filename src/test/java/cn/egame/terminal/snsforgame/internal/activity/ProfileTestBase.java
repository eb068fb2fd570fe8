package cn.egame.terminal.snsforgame.internal.activity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;
import org.junit.Before;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.SnsTestBase;
import cn.egame.terminal.snsforgame.activitylisteners.AuthException;
import cn.egame.terminal.snsforgame.activitylisteners.AuthSession;
import cn.egame.terminal.snsforgame.activitylisteners.ImageOptions;
import cn.egame.terminal.snsforgame.activitylisteners.LoginListener;
import cn.egame.terminal.snsforgame.activitylisteners.LoginRequest;
import cn.egame.terminal.snsforgame.activitylisteners.SnsHandler;

/** Profile screens' tests: an account login through the app's LoginRequest, and calls of another user. */
public abstract class ProfileTestBase extends SnsTestBase {
    /** The image loader, as EgameSns.init starts it. */
    @Before
    public void initImageLoader() {
        ImageOptions.initImageLoader(false);
    }

    /** Makes an account user on the stand-in and logs in as it (a high-level account); returns its id. */
    protected int login() throws Exception {
        final AtomicBoolean done = new AtomicBoolean();
        JSONObject user = server.newUser().put("name", "tester").put("password", "secret");
        new LoginRequest(app(), "" + EgameSnsApp.getClientId(), EgameSnsApp.getClientSecret(), "tester", "secret",
                "10120102").login(new LoginListener() {
                    public void onLoginSuccess() {
                        SnsHandler.loadAccountStatus();
                        done.set(true);
                    }

                    public void onLoginFailed(AuthException e, int code) {
                    }
                });
        waitFor("login", new Callable<Boolean>() {
            public Boolean call() {
                return done.get() && AuthSession.getToken(app()).isValid() && EgameSnsApp.getUserId() > 0;
            }
        });
        return user.getInt("id");
    }

    /** The text of the latest toast (the library's toasts have their own view). */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** A GET on the stand-in as user uid (its own token); returns the answer. */
    protected JSONObject callAs(int uid, String pathAndQuery) throws Exception {
        String token = "t" + uid;
        server.tokens.put(token, uid);
        URL url = new URL(server.host() + pathAndQuery + (pathAndQuery.contains("?") ? "&" : "?") + "access_token=" + token);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        InputStream in = c.getInputStream();
        String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return new JSONObject(body);
    }

    /** Makes uid and other friends on the stand-in (a request and its acceptance). */
    protected void befriend(int uid, int other) throws Exception {
        int msg = callAs(uid, "/api/v2/sns/user/friendship/set.json?friend_id=" + other).getJSONObject("ext").getInt("msg_id");
        callAs(other, "/api/v2/sns/user/friendship/confirm.json?isagree=1&friend_id=" + uid + "&msg_id=" + msg);
    }
}
