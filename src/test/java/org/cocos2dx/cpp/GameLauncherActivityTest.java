package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.SnsTestBase;
import cn.egame.terminal.snsforgame.activitylisteners.AuthSession;
import cn.egame.terminal.snsforgame.activitylisteners.CacheStore;

/** The start: the launcher starts the library, which logs in on the stand-in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameLauncherActivityTest extends SnsTestBase {
    @Test
    public void launcherStartsTheLibraryAndShows() throws Exception {
        ActivityController<GameLauncherActivity> controller = Robolectric.buildActivity(GameLauncherActivity.class).setup();
        final GameLauncherActivity activity = controller.get();
        android.view.ViewGroup content = (android.view.ViewGroup) activity.findViewById(android.R.id.content);
        assertEquals("游戏社区", ((TextView) content.getChildAt(0)).getText().toString());
        waitFor("login and game info", new Callable<Boolean>() {
            public Boolean call() {
                return AuthSession.getToken(activity).isValid() && CacheStore.getGameName() != null
                        && EgameSnsApp.getUserId() > 0;
            }
        });
        assertTrue(server.users.containsKey(EgameSnsApp.getUserId()));
        screenshot(activity, "launcher");
        controller.pause().stop().destroy();
    }
}
