/*
 * Runs RankListActivity with real TabHost shadows and checks both of its tabs against players
 * placed on the test server. The city tab test ranks players of one city, reloads from the first
 * page whenever the account status is loaded again, pages with the footer, opens cards from a row,
 * and survives a tab switch. The friend tab test moves from a guest prompt, to a logged-in account
 * with no friends, to one with friends. Every check that depends on a network answer polls with
 * waitFor, and every tab switch idles the main looper so the fragment transactions run first.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.SnsTestBase;
import cn.egame.terminal.snsforgame.internal.activity.LoginActivity;
import cn.egame.terminal.snsforgame.internal.activity.RankListActivity;
import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;
import cn.egame.terminal.snsforgame.internal.activity.UserGameInfoActivity;
import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;

/** Rank list: the city tab (own rank, city players paged, cards) and the tab switch. */
@Config(shadows = {SnsTestBase.RealTabHost.class, SnsTestBase.RealTabSpec.class})
public class RankListActivityTest extends RankTestBase {
    // Counts data rows only. The adapter count includes the "more" footer, so footers are
    // subtracted, and a list with no adapter yet counts as 0.
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @Test
    public void cityTabShowsOwnRankAndTheCityPlayersPagedAndOpensCards() throws Exception {
        // No password means a device login.
        JSONObject me = login(null);
        me.put("city_id", 101);
        submitScore(me, 945);
        JSONObject top = player("top", 101, 1, 1000);
        // Eleven more city players, p1 to p11, scoring 990 down to 890 in steps of 10, so with top
        // and the own 945 the city has 13 ranked players.
        for (int i = 1; i < 12; i++) {
            player("p" + i, 101, 1, 1000 - 10 * i);
        }
        // This player is in another city and has the highest score, which shows that the city tab
        // leaves it out.
        player("far", 202, 1, 5000);
        // Selects city 101 so that the city tab asks for the players there.
        CacheStore.saveLocationSelection(true, "成都", "四川", 101, 23);
        // lastRequestTime is a static field and keeps its value between tests; zeroing it means no
        // earlier request counts against this test's first load.
        setStatic(LocalRankFragment.class, "lastRequestTime", 0L);

        final RankListActivity activity = Robolectric.buildActivity(RankListActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_rank);
        waitFor("first page", new Callable<Boolean>() {
            public Boolean call() {
                // Ten rows are the first page of the 13 city players.
                return rows(list) == 10;
            }
        });
        final TextView mine = (TextView) activity.findViewById(R.id.tv_rank_mScore);
        waitFor("own rank", new Callable<Boolean>() {
            public Boolean call() {
                return mine.getText().toString().contains("945");
            }
        });
        // Six players score above 945 (1000, then 990 down to 950), so the own rank is 7 of 13.
        assertTrue(mine.getText().toString(), mine.getText().toString().contains("7/13"));
        assertTrue(((TextView) activity.findViewById(R.id.tv_days_account)).getText().toString().contains("周排行进行结算"));
        assertEquals("成都", ((TextView) activity.findViewById(R.id.tv_location)).getText().toString());

        // A login (the account status is loaded again) reloads the list from the first page.
        SnsHandler.loadAccountStatus();
        waitFor("reload", new Callable<Boolean>() {
            public Boolean call() {
                // Two page=0 requests: the first load and the reload.
                return count("/api/v2/sns/game/rank.json", "page=0") == 2 && rows(list) == 10;
            }
        });

        // "more" twice in a row: the second tap within 1200 ms is dropped.
        LocalRankFragment local = (LocalRankFragment) activity.getSupportFragmentManager().findFragmentByTag("local");
        local.footer.performClick();
        local.footer.performClick();
        waitFor("second page", new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) == 13;
            }
        });
        // Exactly one page=1 request means the second tap was dropped. Its three rows make 13,
        // which is every player, so the footer is removed.
        assertEquals(1, count("/api/v2/sns/game/rank.json", "page=1"));
        assertEquals(0, list.getFooterViewsCount());
        // A reload after the last page offers "more" again.
        SnsHandler.loadAccountStatus();
        // A third page=0 request brings the list back to 10 rows; more rows remain, so the footer
        // returns.
        waitFor("reload with more", () -> count("/api/v2/sns/game/rank.json", "page=0") == 3 && rows(list) == 10);
        assertEquals(1, list.getFooterViewsCount());

        // A row opens the player's game card, its avatar the player's home.
        View row = list.getAdapter().getView(0, null, list);
        // Row 0 is top, the highest score in the city.
        assertEquals("top", ((TextView) row.findViewById(R.id.tv_rank_name)).getText().toString());
        row.performClick();
        Intent card = shadowOf(app()).getNextStartedActivity();
        assertEquals(UserGameInfoActivity.class.getName(), card.getComponent().getClassName());
        // The card opens with the row's user id and the current game id as extras.
        assertEquals(top.getInt("id"), card.getIntExtra("uid", 0));
        assertEquals(EgameSnsApp.getGameId(), card.getIntExtra("gid", 0));
        row.findViewById(R.id.iv_rank_head_icon).performClick();
        Intent home = shadowOf(app()).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(top.getInt("id"), home.getIntExtra("uid", 0));

        // The friend tab takes the place of the city tab, and back again.
        TabHost tabs = (TabHost) activity.findViewById(android.R.id.tabhost);
        // Tab 1 detaches the city fragment and attaches the friend fragment; the looper is idled
        // so the transaction runs before the checks.
        tabs.setCurrentTab(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final FriendFragment friend = (FriendFragment) activity.getSupportFragmentManager().findFragmentByTag("friend");
        assertTrue(friend.isAdded() && !friend.isDetached());
        assertTrue(local.isDetached());
        tabs.setCurrentTab(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(local.isDetached());
        assertTrue(friend.isDetached());
        // The list is looked up again through the fragment's current view after the reattach, and
        // the test waits for it to show the first page again.
        final ListView again = (ListView) local.getView().findViewById(R.id.lv_rank);
        waitFor("city list shown again", new Callable<Boolean>() {
            public Boolean call() {
                return rows(again) == 10;
            }
        });
    }

    @Test
    public void friendTabAsksAGuestToLogInThenShowsTheFriendsRanksAndInvites() throws Exception {
        // A device login, which the friend tab treats as a guest.
        login(null);
        CacheStore.saveLocationSelection(true, "成都", "四川", 101, 23);
        CacheStore.saveGameName("测试游戏");
        // putFile serves the bytes on the server and returns their URL, which is stored as the
        // game icon used by the share.
        CacheStore.saveGameIconUrl(server.putFile("/icon.png", new byte[] {1, 2, 3}));
        CacheStore.saveGameDownUrl("http://127.0.0.1/game.apk");
        final RankListActivity activity = Robolectric.buildActivity(RankListActivity.class).setup().get();
        TabHost tabs = (TabHost) activity.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // A guest (device login) is asked to log in or register; no friend rank is asked for.
        final FriendFragment friend = (FriendFragment) activity.getSupportFragmentManager().findFragmentByTag("friend");
        assertEquals(activity.getString(R.string.no_login_friend_rank), friend.statusText.getText().toString());
        assertTrue(shown(friend.loginButton) && shown(friend.registerButton));
        // No friend-rank request has gone out for the guest.
        assertEquals(0, count("/api/v2/sns/game/rank.json", "is_friend=1"));
        friend.loginButton.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        friend.registerButton.performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // Logged in with an account, but no friend yet: invite some, which shares the game.
        JSONObject me = login("secret");
        final String fewFriends = "您的小伙伴太少啦！邀请几个吧...";
        waitFor("no friends yet", new Callable<Boolean>() {
            public Boolean call() {
                return fewFriends.equals(friend.statusText.getText().toString()) && shown(friend.inviteLayout);
            }
        });
        friend.inviteLayout.performClick();
        waitFor("share", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(app()).peekNextStartedActivity() != null;
            }
        });
        // The started activity is a chooser, and the share intent itself is its EXTRA_INTENT, with
        // the game name and the download URL in its text.
        Intent share = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("测试游戏"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1/game.apk"));
        // The account status loaded again reloads from the first page: with the own score, still too few.
        submitScore(me, 700);
        SnsHandler.loadAccountStatus();
        waitFor("reload", new Callable<Boolean>() {
            public Boolean call() {
                // One row, the own 700 score: with no friends this is the only entry.
                return rows(friend.friendsListView) == 1;
            }
        });
        assertTrue(shown(friend.addFriendLayout) && fewFriends.equals(friend.statusText.getText().toString()));

        // With friends: their ranks and the own entry, shown again after the tabs are switched.
        befriend(me.getInt("id"), player("a", 101, 1, 800).getInt("id"));
        befriend(player("b", 202, 2, 600).getInt("id"), me.getInt("id"));
        player("stranger", 101, 1, 900);
        // Switching away and back makes the friend tab load again with the new friends.
        tabs.setCurrentTab(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tabs.setCurrentTab(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final ListView list = (ListView) friend.getView().findViewById(R.id.lv_friends);
        final TextView mine = (TextView) friend.getView().findViewById(R.id.tv_friend_rank_mScore);
        waitFor("friends' ranks", new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) == 3 && mine.getText().toString().contains("700");
            }
        });
        // a's 800 is above 700 and b's 600 is below it, so the own rank is 2 of 3 and a heads the
        // list.
        assertTrue(mine.getText().toString(), mine.getText().toString().contains("2/3"));
        // The friend tab hides the settlement-days line that the city tab shows.
        assertFalse(shown(friend.getView().findViewById(R.id.tv_friend_days_account)));
        assertEquals("a", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_rank_name)).getText().toString());
    }
}
