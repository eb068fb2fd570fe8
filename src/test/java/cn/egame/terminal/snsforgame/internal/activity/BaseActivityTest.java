/*
 * Opens each listed screen twice, once per header button, clicks the button, checks that the
 * screen is finishing, then winds down its lifecycle. An account login and the image loader are
 * set up first, because the screens read the user and load images. Afterwards the test waits until
 * the server's request count has stayed the same for a second.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.ImageOptions;

/** The header's back and close buttons finish every screen that keeps BaseActivity's own listener. */
public class BaseActivityTest extends AccountTestBase {
    @Test
    public void backAndCloseFinishEveryScreen() throws Exception {
        phoneUser("13800138000", "secret1");
        login("13800138000", "secret1");
        ImageOptions.initImageLoader(false);
        Class<?>[] screens = {LoginActivity.class, RegisterActivity.class, UserInfoActivity.class, UserHomeActivity.class,
            UserGameInfoActivity.class, SelectCityActivity.class, PkActivity.class, NewFriendActivity.class,
            GamePlayersActivity.class, MsgDetailActivity.class, GameInfoDetailActivity.class, DevMoreGameActivity.class};
        for (Class<?> screen : screens) {
            for (int button : new int[] {R.id.iv_back, R.id.iv_close}) {
                // Every screen gets the current user id and game id, the extras the user and game
                // screens read.
                Intent intent = new Intent(app(), screen).putExtra("uid", EgameSnsApp.getUserId())
                        .putExtra("gid", EgameSnsApp.getGameId());
                @SuppressWarnings("unchecked")
                ActivityController<BaseActivity> c = Robolectric.buildActivity((Class<BaseActivity>) screen, intent).setup();
                click(c.get(), button);
                assertTrue(screen.getSimpleName(), c.get().isFinishing());
                c.pause().stop().destroy();
            }
        }
        // the screens' own requests come back before the stand-in stops
        int[] seen = {-1};
        // Single-element arrays, because the lambda can only capture effectively final locals;
        // seen starts at -1 so the first poll always records the count and the time.
        long[] since = {0};
        waitFor("requests to settle", () -> {
            if (server.requests.size() != seen[0]) {
                seen[0] = server.requests.size();
                since[0] = System.currentTimeMillis();
            }
            // Done once no new request has arrived for more than 1000 ms.
            return System.currentTimeMillis() - since[0] > 1000;
        });
    }
}
