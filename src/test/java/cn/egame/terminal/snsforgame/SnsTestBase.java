/*
 * Base for Robolectric tests. Before each test it resets static fields of AuthSession, SnsHandler,
 * EgameSnsApp, ToastHelper and HandlerRegistry by reflection, starts a fresh StandInServer and
 * points ApiUrls at its host. After each test it stops the server and destroys the ImageLoader if
 * it was set up. Subclasses use login to sign in through LoginRequest, waitFor to run the main
 * looper until a condition holds, and screenshot to save a window as a PNG.
 */
package cn.egame.terminal.snsforgame;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import cn.egame.terminal.snsforgame.activitylisteners.ApiUrls;
import cn.egame.terminal.snsforgame.activitylisteners.AuthException;
import cn.egame.terminal.snsforgame.activitylisteners.AuthSession;
import cn.egame.terminal.snsforgame.activitylisteners.HandlerRegistry;
import cn.egame.terminal.snsforgame.activitylisteners.LoginListener;
import cn.egame.terminal.snsforgame.activitylisteners.LoginRequest;
import cn.egame.terminal.snsforgame.activitylisteners.SnsHandler;
import cn.egame.terminal.snsforgame.activitylisteners.ToastHelper;
import standin.StandInServer;

/**
 * Starts the stand-in server for each test, points the library at it, and clears the library's
 * static state that outlives a Robolectric test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SnsTestBase {
    protected StandInServer server;

    @Before
    public void startStandIn() throws Exception {
        // Static fields survive from one test to the next in the same JVM, so without this reset a
        // later test would start with the earlier test's token and user.
        setStatic(AuthSession.class, "currentToken", null);
        for (String f : new String[] {"imsi", "imei", "accountName", "phone", "uid", "nickname"}) {
            setStatic(AuthSession.class, f, "");
        }
        setStatic(AuthSession.class, "loginType", -1);
        setStatic(SnsHandler.class, "me", null);
        setStatic(SnsHandler.class, "menu", null);
        setStatic(SnsHandler.class, "mainActivity", null);
        setStatic(SnsHandler.class, "firstLoad", true);
        setStatic(EgameSnsApp.class, "userId", -1);
        setStatic(EgameSnsApp.class, "nickName", "");
        setStatic(ToastHelper.class, "lastMessage", null);
        setStatic(ToastHelper.class, "lastResId", -1);
        // handlers of screens that an earlier test left open
        Field handlers = HandlerRegistry.class.getDeclaredField("handlers");
        handlers.setAccessible(true);
        ((android.util.SparseArray<?>) handlers.get(null)).clear();
        server = StandInServer.start();
        // The host is read from the server just started, so every test talks to its own server.
        ApiUrls.setHost(server.host());
    }

    @After
    public void stopStandIn() {
        server.stop();
        // The isInited guard covers tests that never set up the image loader.
        if (com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
        }
    }

    /**
     * Logs in through the library's own LoginRequest (without a username: a device login) and puts
     * the "param" cookie on the HTTP client as the library does; returns the user on the stand-in.
     */
    protected JSONObject login(String username, String password) throws Exception {
        final boolean[] done = new boolean[1];
        // The int clientId becomes a String by concatenation with "".
        new LoginRequest(app(), "" + EgameSnsApp.getClientId(), EgameSnsApp.getClientSecret(), username, password,
                "10120102").login(new LoginListener() {
                    public void onLoginSuccess() {
                        // A one-element array lets the anonymous listener set a flag that the
                        // enclosing method reads.
                        done[0] = true;
                    }

                    // A failed login leaves done false, so waitFor fails after 10 s.
                    public void onLoginFailed(AuthException e, int code) {
                    }
                });
        waitFor("login", () -> done[0]);
        SnsHandler.loadAccountStatus();
        // users is keyed by Integer, and the String uid is parsed here; an empty uid throws
        // NumberFormatException.
        return server.users.get(Integer.valueOf(AuthSession.getUid(app())));
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Each round idles the main looper once and then checks; Boolean.TRUE.equals treats a null
        // result as not yet done.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(10);
        }
        // Throws an AssertionError that ends the test.
        fail("timed out waiting for " + what);
    }

    /** Saves the activity's screen as target/screenshots/NAME.png (needs @GraphicsMode(NATIVE)). */
    protected static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a width or height of 0, which a view not yet laid out has, so each
        // side is raised to at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The screenshot.dir system property replaces the default folder.
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /**
     * Robolectric's own TabHost shadow puts the tab indicators in the TabHost, not in its TabWidget
     * as Android does; with these two empty shadows (@Config(shadows = ...)) Android's own TabHost
     * code runs instead.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField sees only fields declared on that exact class; a renamed field makes
        // setup throw NoSuchFieldException.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The null target means the field must be static.
        field.set(null, value);
    }

    protected static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
