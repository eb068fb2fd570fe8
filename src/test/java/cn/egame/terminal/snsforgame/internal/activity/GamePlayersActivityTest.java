/*
 * Tests the game players screen against the test server: a grid paged 30 at a time with a footer
 * for more, and a filter panel of sex and city radio groups applied by OK or dropped by cancel.
 * Choosing male while the user's own sex is unknown first asks for it in a dialog and saves it to
 * the profile. Choosing same city without a stored location opens the city screen for a result.
 * Filters persist through CacheStore, and a failed load is retried through the loading view.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.CacheStore;
import cn.egame.terminal.snsforgame.activitylisteners.RankTestBase;

/** Players of this game: the paged grid, the sex and city filters, OK and cancel. */
public class GamePlayersActivityTest extends RankTestBase {
    /**
     * Path of the players request; its query is checked for page, page_size, sex and city_id.
     */
    private static final String PLAYERS = "/api/v2/sns/game/user.json";

    /** 16 men in city 101, 15 men in city 202, 3 women in city 101: one page holds 30 here. */
    private void players() throws Exception {
        // Indexes 0-15 are sex 1 in city 101, 16-30 are sex 1 in city 202, and 31-33 are sex 2 in
        // city 101. So all players gives 34 (30, then 4 more), sex 1 gives 31, and sex 1 in city
        // 101 gives 16.
        for (int i = 0; i < 34; i++) {
            player("p" + i, i < 16 || i >= 31 ? 101 : 202, i < 31 ? 1 : 2, 0);
        }
    }

    /**
     * Polls the adapter's count until it equals count, because loads are asynchronous and an
     * immediate check could see the previous page.
     */
    private void waitGrid(final GamePlayersActivity activity, final int count) throws Exception {
        final GridView grid = (GridView) activity.findViewById(R.id.game_players_gridview);
        waitFor(count + " players", new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == count;
            }
        });
    }

    /**
     * Idles the main looper after the click so posted UI work, such as dialogs and panel changes,
     * has run before the next assertion.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int checked(Activity activity, int group) {
        return ((RadioGroup) activity.findViewById(group)).getCheckedRadioButtonId();
    }

    @Test
    public void gridIsPagedAndFilteredBySexAskedFirstAndByCityFromTheCityScreen() throws Exception {
        JSONObject me = login(null);
        players();
        final GamePlayersActivity activity = Robolectric.buildActivity(GamePlayersActivity.class).setup().get();
        // The first page holds 30 of the 34 players, while the title shows the full total.
        waitGrid(activity, 30);
        assertEquals("(34)", ((TextView) activity.findViewById(R.id.players_title_num)).getText().toString());
        assertTrue(server.last(PLAYERS).query.contains("page_size=30"));
        assertTrue(server.last("/api/v2/sns/user/info.json") != null);
        // The footer loads the next page and adds the last 4; with nothing left it is hidden.
        GamePlayersActivity.getFooter(activity).performClick();
        waitGrid(activity, 34);
        assertFalse(shown(GamePlayersActivity.getFooter(activity)));

        // The own sex is unknown: "male" asks for it first; confirming without a choice is refused.
        click(activity, R.id.title_GamePlayers);
        assertTrue(shown(activity.findViewById(R.id.transbg)));
        click(activity, R.id.male);
        // The male choice opens a sex dialog instead of applying at once. Confirming with no radio
        // button checked gives a toast and sends no update_info request.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedCustomToast(activity.getString(R.string.toast_choose_sex), R.id.toast_text));
        assertNull(server.last("/api/v1/user/update_info.json"));
        click(activity, R.id.male);
        dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.maleRadioBtn)).setChecked(true);
        dialog.findViewById(R.id.positive).performClick();
        // me is the record that login returned, and it is expected to gain sex 1 once the server
        // handles the update; hence the poll.
        waitFor("sex saved", new Callable<Boolean>() {
            public Boolean call() {
                return me.optInt("sex") == 1;
            }
        });
        click(activity, R.id.game_players_ok);
        // Men only: 30 on the first page of 31, with 31 in the title, and CacheStore keeps sex
        // option 1.
        waitGrid(activity, 30);
        assertEquals("(31)", ((TextView) activity.findViewById(R.id.players_title_num)).getText().toString());
        assertEquals(1, CacheStore.getSexOption());
        assertFalse(shown(activity.findViewById(R.id.transbg)));

        // No city known: "same city" opens the city screen, whose city is applied with OK.
        click(activity, R.id.title_GamePlayers);
        click(activity, R.id.gameplayerssamecity);
        // With no stored location, same city starts the city screen for a result, with
        // context_from 3.
        Intent cities = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectCityActivity.class.getName(), cities.getComponent().getClassName());
        assertEquals(3, cities.getIntExtra("context_from", 0));
        // Returning city 101 sets that city. OK then asks with sex=1 and city_id=101, giving the
        // 16 men of city 101, and the stored city option is 2.
        shadowOf(activity).receiveResult(cities, Activity.RESULT_OK, new Intent().putExtra("city_id", 101));
        click(activity, R.id.game_players_ok);
        waitGrid(activity, 16);
        assertTrue(server.last(PLAYERS).query.contains("&sex=1&city_id=101"));
        assertEquals(2, CacheStore.getCityOption());

        // Cancel puts back the filter in force; nothing is asked for.
        int asked = count(PLAYERS, "");
        click(activity, R.id.title_GamePlayers);
        click(activity, R.id.female);
        click(activity, R.id.gameplayersallplayers);
        click(activity, R.id.game_players_cancel);
        assertEquals(R.id.male, checked(activity, R.id.sex_radiogroup));
        assertEquals(R.id.gameplayerssamecity, checked(activity, R.id.city_radiogroup));
        assertEquals(asked, count(PLAYERS, ""));
    }

    @Test
    public void moreAfterAFilterChangeAsksTheNextPageOfThatFilter() throws Exception {
        login(null);
        players();
        // Sex 1 and a saved location with city 101 are stored before the screen opens, so the
        // first load is already men only. Same city then needs no city screen.
        CacheStore.setSexOption(1);
        CacheStore.saveLocationSelection(true, "成都", "四川", 101, 23);
        final GamePlayersActivity activity = Robolectric.buildActivity(GamePlayersActivity.class).setup().get();
        waitGrid(activity, 30);
        assertEquals(R.id.male, checked(activity, R.id.sex_radiogroup));

        // Same city with a known location, then all players again, which fails once and is reloaded:
        // the reload and "more" give all men, page 0 then page 1.
        click(activity, R.id.title_GamePlayers);
        click(activity, R.id.gameplayerssamecity);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        click(activity, R.id.game_players_ok);
        waitGrid(activity, 16);
        // The next players request fails. After the failure the loading view becomes enabled,
        // which is what the wait checks.
        server.failures.put(PLAYERS, -500);
        click(activity, R.id.title_GamePlayers);
        click(activity, R.id.gameplayersallplayers);
        click(activity, R.id.game_players_ok);
        waitFor("failure", new Callable<Boolean>() {
            public Boolean call() {
                return GamePlayersActivity.getLoadingView(activity).isEnabled();
            }
        });
        // Failures are cleared before the loading view is clicked, so the retry succeeds.
        server.failures.clear();
        GamePlayersActivity.getLoadingView(activity).performClick();
        waitGrid(activity, 30);
        // The reload uses all cities while sex stays male: 30 of 31 players, with no city_id.
        assertFalse(server.last(PLAYERS).query.contains("city_id"));
        GamePlayersActivity.getFooter(activity).performClick();
        waitGrid(activity, 31);
        // After the filter change, "more" asks for page 1 of the new filter instead of continuing
        // the old one's paging, and it adds the 31st man.
        assertTrue(server.last(PLAYERS).query, server.last(PLAYERS).query.startsWith("page=1&"));
        assertFalse(server.last(PLAYERS).query.contains("city_id"));
    }
}
