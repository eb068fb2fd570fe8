/*
 * Checks the screen that lists a developer's other games. The list is paged from the dev game
 * endpoint, and its title comes from the provider extra or a default. A footer loads the next page
 * and disappears after the last one. Tapping a row opens the detail screen, and its download
 * button turns into an install button. The open helper waits until the loading view is hidden
 * before any assertion, and rows counts adapter items without the footer.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.egame.terminal.snsforgame.R;
import standin.GamesEndpoints;
import standin.Request;

/** Job 3: the developer's other games. */
public class DevMoreGameActivityTest extends GamesTestBase {
    @Test
    public void pagedListOpensDetailAndDownloads() throws Exception {
        // With the games the base already has, these give the developer twelve other games: ten
        // fill page 0 and two arrive on page 1.
        for (int i = 0; i < 10; i++) {
            GamesEndpoints.addGame(server, 5000020 + i, "森林" + i, "示例工作室", "com.standin.forest" + i, "益智", "益智。", 1);
        }
        // Dropping the label gives one row with no tag to bind.
        server.games.get(5000020).remove("label"); // a game with no tag
        // gid names the game being viewed; that game is left out of its own developer's list.
        final DevMoreGameActivity a = open(new Intent().putExtra("gid", 5000001).putExtra("provider", "示例工作室"));
        final ListView list = (ListView) a.findViewById(R.id.devlist);
        assertEquals("示例工作室", text(a, R.id.tv_title));
        assertEquals(10, rows(list));
        // The page log must be sent exactly once, with page code 20006.
        waitFor("page log", new Callable<Boolean>() {
            public Boolean call() {
                return logs("log_page_code", "20006") == 1;
            }
        });

        // the footer loads page 1 (the last: the footer goes)
        DevMoreGameActivity.getFooterView(a).performClick();
        waitFor("page 1", new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) == 12 && list.getFooterViewsCount() == 0;
            }
        });
        Request page1 = server.last("/api/v2/sns/user/dev/game.json");
        // Pages count from 0, so the footer's first load asks for page "1".
        assertEquals("1", page1.param("page"));

        // the first row is the developer's first other game (not this one)
        final View row = list.getChildAt(0);
        assertEquals("森林快跑", ((android.widget.TextView) row.findViewById(R.id.devgamename)).getText().toString());
        assertEquals("跑酷", ((android.widget.TextView) row.findViewById(R.id.devgametag)).getText().toString());
        assertEquals("立即下载", ((android.widget.TextView) row.findViewById(R.id.devdownbtn)).getText().toString());
        row.performClick();
        assertEquals(5000002, nextStarted(GameInfoDetailActivity.class.getName()).getIntExtra("gid", 0));

        row.findViewById(R.id.devdownbtn).performClick();
        waitFor("installed offered", new Callable<Boolean>() {
            public Boolean call() {
                return "安装".equals(((android.widget.TextView) list.getChildAt(0).findViewById(R.id.devdownbtn)).getText().toString());
            }
        });
        assertNotNull(nextStarted(Intent.ACTION_VIEW));
        // The download log carries the same code 20006 in ext1, which ties the download to this
        // page.
        assertEquals(1, logs("ext1", "20006"));
    }

    @Test
    public void aDeveloperWithNoOtherGamesShowsAnEmptyList() throws Exception {
        GamesEndpoints.addGame(server, 5000031, "独自一人", "独立开发者", "com.standin.alone", "益智", "益智。", 1);
        // No provider extra is given, so the title falls back to the default text.
        DevMoreGameActivity a = open(new Intent().putExtra("gid", 5000031));
        assertEquals("开发商更多游戏", text(a, R.id.tv_title));
        assertEquals(0, rows((ListView) a.findViewById(R.id.devlist)));
        // An empty result adds no footer, so nothing offers a next page.
        assertEquals(0, ((ListView) a.findViewById(R.id.devlist)).getFooterViewsCount());
    }

    /**
     * Builds the activity with the intent and blocks until the first page has replaced the loading
     * view.
     */
    private DevMoreGameActivity open(Intent intent) throws Exception {
        final DevMoreGameActivity a = Robolectric.buildActivity(DevMoreGameActivity.class, intent).setup().get();
        waitFor("first page", new Callable<Boolean>() {
            public Boolean call() {
                return DevMoreGameActivity.getLoadingView(a).getVisibility() != View.VISIBLE;
            }
        });
        return a;
    }

    private static int rows(ListView list) {
        // A missing adapter counts as zero rows, and footers are subtracted so the load-more view
        // is not counted as a game.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }
}
