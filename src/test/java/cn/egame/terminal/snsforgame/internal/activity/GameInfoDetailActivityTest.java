/*
 * Drives the game detail screen end to end against the test server. It checks the fields filled
 * from the game's JSON, the expanding introduction, the screenshot strip and the viewer it opens,
 * the developer's other games, and sharing with its log request. A second test covers the reload
 * overlay after a failed load. Each step clicks a view, then asserts directly or polls with
 * waitFor while background loads finish; started activities are taken from the application's queue
 * with nextStarted.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.widgets.GameIntroduceTextview;
import cn.egame.terminal.snsforgame.internal.widgets.ScreenShotAlbum;
import standin.GamesEndpoints;

/** Job 1: the game detail screen. */
public class GameInfoDetailActivityTest extends GamesTestBase {
    @Test
    public void detailShowsTheGameAndItsLinks() throws Exception {
        // Three play records for this game are made, before and after it is added, and the detail
        // is expected to show 3 players.
        server.play(1, 5000010);
        server.play(2, 5000010);
        final JSONObject game = GamesEndpoints.addGame(server, 5000010, "森林农场", "示例工作室", "com.standin.forestfarm",
                "模拟", "种地\n养鸡\n卖菜\n盖房", 3);
        server.play(3, 5000010);
        final GameInfoDetailActivity a = openDetail(5000010);
        assertEquals("森林农场", text(a, R.id.gamename));
        assertEquals("模拟", text(a, R.id.gamestytleinfo));
        // The expected size is fileSize times 1024, so the JSON value is in kilobytes. Formatter
        // produces the same formatted text that the screen is expected to show.
        assertEquals(Formatter.formatFileSize(a, game.getInt("fileSize") * 1024), text(a, R.id.gamesizeinfo));
        assertEquals("3", text(a, R.id.gameplayersnum));
        assertEquals("下载", text(a, R.id.downloadbtn));

        // the introduction expands to its 4 lines and collapses to 2
        final GameIntroduceTextview intro = (GameIntroduceTextview) a.findViewById(R.id.introduceWidget);
        final TextView introText = (TextView) a.findViewById(R.id.introduce);
        assertEquals(View.VISIBLE, a.findViewById(R.id.more).getVisibility());
        // The introduction text has 4 lines, so collapsed to 2 it shows the more marker.
        assertEquals(2, introText.getMaxLines());
        intro.performClick();
        // Expanding and collapsing are polled because they may finish after the click returns.
        waitFor("expanded", new Callable<Boolean>() {
            public Boolean call() {
                return GameIntroduceTextview.isExpanded(intro) && introText.getMaxLines() == 4;
            }
        });
        intro.performClick();
        waitFor("collapsed", new Callable<Boolean>() {
            public Boolean call() {
                return !GameIntroduceTextview.isExpanded(intro) && introText.getMaxLines() == 2;
            }
        });

        // the screenshots load one after another; a tap opens the viewer at that picture
        final ViewGroup shots = (ViewGroup) ((ScreenShotAlbum) a.findViewById(R.id.gallery1)).getChildAt(0);
        waitFor("3 screenshots", new Callable<Boolean>() {
            public Boolean call() {
                // Waiting for the third child's click listener, not just the count, makes sure the
                // last screenshot can be tapped before the taps below.
                return shots.getChildCount() == 3 && shots.getChildAt(2).hasOnClickListeners();
            }
        });
        shots.getChildAt(1).performClick();
        // nextStarted skips unrelated started intents, so activities started earlier do not break
        // the match.
        Intent viewer = nextStarted(ImageViewerActivity.class.getName());
        assertEquals(1, viewer.getIntExtra("position", -1));
        // The viewer receives all screenshot paths plus the tapped index, so position 1 must line
        // up with paths[1].
        assertEquals(game.getJSONArray("gameShortPicPath").getString(1), viewer.getStringArrayExtra("paths")[1]);

        a.findViewById(R.id.devmoregame).performClick();
        Intent more = nextStarted(DevMoreGameActivity.class.getName());
        assertEquals(5000010, more.getIntExtra("gid", 0));
        assertEquals("示例工作室", more.getStringExtra("provider"));

        // share: the icon is saved, then a chooser offers the name and the download link
        a.findViewById(R.id.sharebtn).performClick();
        // A one-element array lets the anonymous Callable hand the matched chooser intent back to
        // the test.
        final Intent[] chooser = new Intent[1];
        waitFor("share chooser", new Callable<Boolean>() {
            public Boolean call() {
                return (chooser[0] = nextStarted(Intent.ACTION_CHOOSER)) != null;
            }
        });
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("森林农场"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(game.getString("downloadPath")));
        // The icon is expected in sharepic.jpg under the app's files directory, with some content.
        assertTrue(new File(a.getFilesDir(), "sharepic.jpg").length() > 0);
        // The log request is sent in the background, so its arrival is polled first; requiring
        // exactly 1 afterwards catches a duplicate.
        waitFor("the share log", () -> logs("21036") > 0);
        assertEquals(1, logs("21036"));
    }

    @Test
    public void failedLoadOffersReload() throws Exception {
        // a game the server does not know: the load fails and the overlay offers a reload
        GameInfoDetailActivity a = openDetail(5000011);
        View reload = a.findViewById(R.id.reloadrelative);
        assertTrue(reload.isShown());
        assertEquals("", text(a, R.id.gamename));
        // a package installed meanwhile: nothing to refresh yet
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.standin.other")));
        // Idling the main looper delivers the package broadcast, so any receiver on the screen
        // runs before the game exists; the overlay is not expected to change.
        shadowOf(Looper.getMainLooper()).idle();
        // known now, though without screenshots
        GamesEndpoints.addGame(server, 5000011, "森林钓鱼", "示例工作室", "com.standin.fishing", "休闲", "钓鱼。", 1)
                .remove("gameShortPicPath");
        // gameShortPicPath was removed, so the reload must succeed with no screenshots at all.
        // Clicking the loading view is what retries the load.
        GameInfoDetailActivity.getLoadingView(a).performClick();
        final GameInfoDetailActivity act = a;
        waitFor("reloaded", new Callable<Boolean>() {
            public Boolean call() {
                return text(act, R.id.gamename).equals("森林钓鱼");
            }
        });
        assertTrue(!reload.isShown());
    }
}
