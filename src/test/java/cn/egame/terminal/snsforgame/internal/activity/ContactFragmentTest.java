/*
 * Drives the friends screen's contacts tab against the test server. User a has friends b and d and
 * one pending request from c, and all of it is set up before the activity is built so that its
 * first load already sees it. The test checks the rows, the new-friend count and b's recent-game
 * icons. It then checks the intents started from a row, from its avatar and from the new-friend
 * header. Last it checks the long-press delete, first when it fails and then when it succeeds.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.ApiUrls;

/** Job 3: the contacts tab of the friends screen. */
@Config(shadows = {SocialTestBase.RealTabHost.class, SocialTestBase.RealTabSpec.class})
public class ContactFragmentTest extends SocialTestBase {
    @Test
    public void friendsOpenAThreadAndTheHomeAndALongPressDeletesOne() throws Exception {
        int a = login("a");
        int b = befriend("b");
        int d = befriend("d");
        // c's request stays pending, so c is not a friend row; it is what the new-friend count of
        // "1" below reflects.
        askFriendship("c");
        // b's two played games are what the row later shows as two icons.
        server.play(b, 5000001);
        server.play(b, 5000002);
        ActivityController<FriendListActivity> controller = Robolectric.buildActivity(FriendListActivity.class).setup();
        FriendListActivity activity = controller.get();
        activity.findViewById(R.id.ll_right_tab_contacat).performClick();
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) activity.findViewById(R.id.lv_contact);
        // 1 + 2 is one list entry beyond the two friends; after d is deleted, the same form drops
        // to 1 + 1.
        waitFor("two friends", () -> list.getAdapter().getCount() == 1 + 2);
        View count = activity.findViewById(R.id.tv_newfriend_count);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.tv_newfriend_count));
        View row = row(list, 0);
        assertEquals("b", text(row, R.id.name));
        ViewGroup games = (ViewGroup) row.findViewById(R.id.ll_now_playing);
        waitFor("b's two game icons", () -> games.getChildCount() == 2
                && ((ImageView) games.getChildAt(0)).getDrawable() != null && ((ImageView) games.getChildAt(1)).getDrawable() != null);
        // A row last bound to d (no recent games) drops that text when bound to b.
        assertEquals("", text(list.getAdapter().getView(1, list.getAdapter().getView(2, null, list), list), R.id.now_paly));

        row.performClick();
        Intent thread = shadowOf(activity).getNextStartedActivity();
        assertEquals(MsgDetailActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals(b, thread.getIntExtra("uid", -1));
        assertEquals("b", thread.getStringExtra("nick_name"));
        // A thread opened from a friend row carries no thread id, unlike one opened from the
        // conversations tab.
        assertFalse(thread.hasExtra("thread_id"));
        row.findViewById(R.id.iv_avatar).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(b, home.getIntExtra("uid", -1));
        activity.findViewById(R.id.rl_new_friend).performClick();
        assertEquals(NewFriendActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Opening the new-friend screen clears the count, so it is hidden once the test returns.
        assertEquals(View.GONE, count.getVisibility());

        // b has already ended the friendship: a's delete fails and the row stays.
        login("b");
        // b ends the friendship on the server while a's list still shows b, so a's later delete is
        // refused.
        request(ApiUrls.deleteFriendUrl(a));
        // The test switches back to a so that the delete request carries a's identity.
        login("a");
        row.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        waitFor("the failure toast", () -> ShadowToast.showedCustomToast(activity.getString(R.string.delete_faile), R.id.toast_text));
        // On failure the row stays in the adapter; only the toast reports the refusal.
        assertEquals(1 + 2, list.getAdapter().getCount());

        // Position 1 of the same rows is d, the friend whose delete succeeds.
        row(list, 1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        waitFor("d's row gone", () -> list.getAdapter().getCount() == 1 + 1);
        assertEquals("" + d, server.last("/api/v2/sns/user/friendship/delete.json").param("friend_id"));
        // Both friendships are now gone, so a page of up to 500 friends references no users.
        assertEquals(0, request(ApiUrls.friendsUrl("page=0&page_size=500")).getJSONObject("ext").getJSONObject("ref_users").length());
        controller.pause().stop().destroy();
    }
}
