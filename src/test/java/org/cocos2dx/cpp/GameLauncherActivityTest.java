/*
 * Follows one player through the launcher's life against the test server. The first start should
 * launch the services, register the receivers and bring the device login, game detail and
 * first-login dialog. A screenshot is then composed from the screen, that dialog and the menu,
 * followed by pause and exit. A restart in a fresh process has to reuse the saved token, and
 * MyMessage ends itself. The steps share the server's recorded requests and the app's saved token,
 * so their order matters: the restart compares the last login request with the one from the first
 * start.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.SnsTestBase;
import cn.egame.terminal.snsforgame.activitylisteners.AuthSession;
import cn.egame.terminal.snsforgame.activitylisteners.CacheStore;
import cn.egame.terminal.snsforgame.activitylisteners.HttpClient;
import cn.egame.terminal.snsforgame.activitylisteners.SnsHandler;
import cn.egame.terminal.snsforgame.server.service.GameService;
import standin.Request;

/** The start: the launcher starts the library, which logs in on the stand-in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameLauncherActivityTest extends SnsTestBase {
    /** Makes the launcher the top task, which AppUtils.isAppInForeground asks for. */
    static void inForeground() {
        // One running task whose top activity is the launcher; the shadow ActivityManager hands it
        // back as the task list.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app(), GameLauncherActivity.class);
        shadowOf((ActivityManager) app().getSystemService("activity")).setTasks(Collections.singletonList(task));
    }

    @Test
    public void launcherStartsTheLibraryAndShows() throws Exception {
        // Must run before setup so the app already counts as in front when the launcher starts.
        inForeground();
        ActivityController<GameLauncherActivity> controller = Robolectric.buildActivity(GameLauncherActivity.class).setup();
        final GameLauncherActivity activity = controller.get();
        android.view.ViewGroup content = (android.view.ViewGroup) activity.findViewById(android.R.id.content);
        // The first child of the content view is the title text.
        assertEquals("游戏社区", ((TextView) content.getChildAt(0)).getText().toString());
        // the push service (command 0) and the game's MyMessage are started; the receivers are registered
        Intent push = shadowOf(app()).getNextStartedService();
        assertEquals(GameService.class.getName(), push.getComponent().getClassName());
        assertEquals(0, push.getIntExtra("command", -1));
        assertEquals(MyMessage.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        // A receiver for the canceldownload action is the sign that the receivers are registered;
        // it must be gone after destroy.
        assertTrue(shadowOf(app()).hasReceiverForIntent(new Intent("canceldownload")));

        waitFor("login, game info and the welcome dialog", new Callable<Boolean>() {
            public Boolean call() {
                // All four must hold at once: a valid token, the game name from the detail
                // request, a user id from the user info, and a shown dialog.
                return AuthSession.getToken(activity).isValid() && CacheStore.getGameName() != null
                        && EgameSnsApp.getUserId() > 0 && ShadowDialog.getLatestDialog() != null;
            }
        });
        assertTrue(server.users.containsKey(EgameSnsApp.getUserId()));
        assertEquals(server.users.get(EgameSnsApp.getUserId()).getString("nickname"), EgameSnsApp.getNickName());
        assertEquals("森林小镇", CacheStore.getGameName());
        // The server's gameHeadPicPath ends up as the cached icon URL.
        assertEquals(server.games.get(EgameSnsApp.getGameId()).getString("gameHeadPicPath"), CacheStore.getGameIconUrl());
        // a first-time user: the welcome dialog that asks to set up an account
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.first_login_title),
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // the picture: the screen, the welcome dialog in the middle, the expanded menu at the bottom right
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The menu view sits in a static field of SnsHandler, hence get(null).
        Field field = SnsHandler.class.getDeclaredField("menu");
        field.setAccessible(true);
        View screen = activity.getWindow().getDecorView(), popup = dialog.getWindow().getDecorView(), menu = (View) field.get(null);
        int w = screen.getWidth(), h = screen.getHeight();
        Bitmap picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        screen.draw(canvas);
        // Centres the dialog with integer division: a 1080x1920 screen and an 800x600 dialog put
        // its corner at (140, 660).
        canvas.translate((w - popup.getWidth()) / 2, (h - popup.getHeight()) / 2);
        popup.draw(canvas);
        // Clears the centring translation so that the menu is placed from the screen's origin, in
        // the bottom-right corner.
        canvas.setMatrix(null);
        canvas.translate(w - menu.getWidth(), h - menu.getHeight());
        menu.draw(canvas);
        FileOutputStream out = new FileOutputStream(screenshot(activity, "launcher"));
        // PNG is lossless, so the quality value 100 has no effect.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // onPause keeps the online time; exit stops the push service and unregisters the receivers
        controller.pause();
        assertTrue(CacheStore.getOnlineTime() > 0);
        // Destroy must send command 1 to GameService, the next started service after the two from
        // the first start.
        controller.stop().destroy();
        Intent stop = shadowOf(app()).getNextStartedService();
        assertEquals(GameService.class.getName(), stop.getComponent().getClassName());
        assertEquals(1, stop.getIntExtra("command", -1));
        assertFalse(shadowOf(app()).hasReceiverForIntent(new Intent("canceldownload")));

        // a new process with the saved token: no new login, and the returning player gets the rank toast
        Request login = server.last("/oauth/access_token");
        // Dropping HttpClient's instance starts the next launch like a new process, while the
        // token saved on the device stays.
        setStatic(HttpClient.class, "instance", null);
        controller = Robolectric.buildActivity(GameLauncherActivity.class).setup();
        waitFor("the rank toast", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals(EgameSnsApp.getNickName(), ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.egame_txt_nickname)).getText().toString());
        // The last login request is still the very same object, so no login was sent on the
        // restart.
        assertSame(login, server.last("/oauth/access_token"));
        controller.pause().stop().destroy();

        // MyMessage starts its worker thread, which ends the service when done
        final MyMessage service = Robolectric.buildService(MyMessage.class).create().get();
        // isStoppedBySelf turns true once the worker has called stopSelf.
        waitFor("MyMessage's worker", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(service).isStoppedBySelf();
            }
        });
    }
}
