package cn.egame.terminal.snsforgame;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.egame.terminal.snsforgame.activitylisteners.ApiUrls;
import cn.egame.terminal.snsforgame.activitylisteners.AuthSession;
import cn.egame.terminal.snsforgame.activitylisteners.HandlerRegistry;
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
        ApiUrls.setHost(server.host());
    }

    @After
    public void stopStandIn() {
        server.stop();
        if (com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
        }
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    /** Saves the activity's screen as target/screenshots/NAME.png (needs @GraphicsMode(NATIVE)). */
    protected static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
