/*
 * Drives the library's login paths against the test server and checks what each leaves behind. The
 * device login starts from SnsHandler.autoLogin, so the test waits for the game login request that
 * follows it before it reads the token request and the stored session. The password logins go
 * through LoginRequest and wait on a Heard listener, whose success field stays null until one of
 * its callbacks has run. The assertions read the session through AuthPrefs and AuthSession and
 * check it against the server's tokens and users maps.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.SnsTestBase;
import standin.Request;

/** Device login at start, password login, and a refused login. */
public class LoginTest extends SnsTestBase {
    /** What a LoginListener heard. */
    static class Heard implements LoginListener {
        /**
         * Null until a callback runs, which is what the waits poll for; volatile so that a write
         * from the callback's thread is seen by the polling test thread.
         */
        volatile Boolean success;
        int code;

        public void onLoginSuccess() {
            success = true;
        }

        public void onLoginFailed(AuthException e, int code) {
            // Set only on failure, and before the volatile success field, so once success reads
            // false the code is already visible.
            this.code = code;
            success = false;
        }
    }

    @Test
    public void deviceLoginAtStartStoresTheTokenAndSetsTheCookie() throws Exception {
        shadowOf(app().getSystemService(TelephonyManager.class)).setSubscriberId("460001234567890");
        // Cleared so that autoLogin runs with no main activity left over from an earlier test in
        // the same JVM.
        SnsHandler.mainActivity = null;
        SnsHandler.autoLogin();
        waitFor("the game login after the device login", new Callable<Boolean>() {
            public Boolean call() {
                return server.last("/api/v2/sns/game/user/login.json") != null;
            }
        });
        Request login = server.last("/oauth/access_token");
        // The token request carries the app's client id and secret, and the subscriber id set
        // above as imsi; it carries no username.
        assertEquals(String.valueOf(EgameSnsApp.getClientId()), login.param("client_id"));
        assertEquals(EgameSnsApp.getClientSecret(), login.param("client_secret"));
        assertEquals("460001234567890", login.param("imsi"));
        assertNull(login.param("username"));
        String token = AuthPrefs.getAccessToken(app());
        // The server's tokens map resolves the stored token to the user it created, and that uid
        // must be the one saved locally.
        int uid = server.tokens.get(token);
        assertEquals(String.valueOf(uid), AuthPrefs.getUid(app()));
        assertTrue(AuthPrefs.getTokenExpiry(app()) > System.currentTimeMillis());
        // A device login leaves the session at a low level, unlike the password login in the next
        // test.
        assertFalse(AuthSession.isHighLevel(app()));
        assertEquals(server.users.get(uid).getString("nickname"), AuthSession.getNickname(app()));
        // the "param" cookie carries the new token on the library's own requests
        String cookie = server.last("/api/v2/sns/game/user/login.json").cookie("param");
        // The cookie value is a query string, so parseQuery splits it and its access_token is
        // compared with the stored token.
        assertEquals(token, Request.parseQuery(cookie).get("access_token"));
    }

    @Test
    public void passwordLoginMarksTheAccountHighLevel() throws Exception {
        JSONObject user = server.newUser().put("phone", "13800000001").put("password", "secret1").put("status", 2);
        final Heard heard = new Heard();
        new LoginRequest(app(), "" + EgameSnsApp.getClientId(), EgameSnsApp.getClientSecret(), "13800000001",
                "secret1", "10120102").login(heard);
        waitFor("login", new Callable<Boolean>() {
            public Boolean call() {
                return heard.success != null;
            }
        });
        assertTrue(heard.success);
        assertTrue(AuthSession.isHighLevel(app()));
        assertEquals(user.getInt("id") + "", AuthSession.getUid(app()));
        assertTrue(AuthSession.isPhoneLogin(app()));
        assertEquals("13800000001", AuthSession.getAccountName(app()));
    }

    @Test
    public void refusedLoginReachesTheListenerWithTheServersCode() throws Exception {
        server.newUser().put("phone", "13800000002").put("password", "secret2");
        final Heard heard = new Heard();
        new LoginRequest(app(), "" + EgameSnsApp.getClientId(), EgameSnsApp.getClientSecret(), "13800000002",
                "wrong!", "10120102").login(heard);
        waitFor("login", new Callable<Boolean>() {
            public Boolean call() {
                return heard.success != null;
            }
        });
        assertFalse(heard.success);
        // The code the server gave for the wrong password reaches the listener unchanged, and the
        // session is left without a valid token.
        assertEquals(-219, heard.code);
        assertFalse(AuthSession.getToken(app()).isValid());
    }
}
