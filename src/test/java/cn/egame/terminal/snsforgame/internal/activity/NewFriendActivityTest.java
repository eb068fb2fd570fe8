/*
 * Checks the new-friend screen against the server's friend requests. First it sets up two requests
 * to a: c asks, then b taps the add-friend button on a's home. As a, it keeps the friend list open
 * on its contacts tab, so an accepted request can be seen arriving there. The new-friend screen
 * first loads with the list call failing and is reloaded by a tap on the loading view. b's request
 * is then accepted and c's deleted, and a reopened screen shows what the server kept.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.SnsTestBase;
import cn.egame.terminal.snsforgame.internal.widgets.Loading;

/** Job 4: the friend requests, one sent from a player's home, accepted into the contacts or deleted. */
@Config(shadows = {SnsTestBase.RealTabHost.class, SnsTestBase.RealTabSpec.class})
public class NewFriendActivityTest extends SocialTestBase {
    @Test
    public void aRequestFromAHomeIsAcceptedIntoTheContactsAndAnotherDeleted() throws Exception {
        // a's id is kept because b later opens a's home through the "uid" extra.
        int a = login("a");
        askFriendship("c");
        login("b");
        ActivityController<UserHomeActivity> home = Robolectric.buildActivity(UserHomeActivity.class,
                new Intent(app(), UserHomeActivity.class).putExtra("uid", a)).setup();
        // The add button is tapped only after it becomes visible, which happens once a's home has
        // loaded.
        waitFor("a's home", () -> home.get().findViewById(R.id.add_friend_btn).getVisibility() == View.VISIBLE);
        home.get().findViewById(R.id.add_friend_btn).performClick();
        // Waiting for the set call makes sure b's request is stored before the session switches to
        // a.
        waitFor("the request", () -> server.last("/api/v2/sns/user/friendship/set.json") != null);
        home.pause().stop().destroy();
        login("a");
        ActivityController<FriendListActivity> friends = Robolectric.buildActivity(FriendListActivity.class).setup();
        friends.get().findViewById(R.id.ll_right_tab_contacat).performClick();
        // Idling runs the tab switch, so lv_contact holds the contacts list when it is read.
        ShadowLooper.idleMainLooper();
        ListView contacts = (ListView) friends.get().findViewById(R.id.lv_contact);

        // The first load fails: the reload view shows, and a tap on it loads the requests.
        server.failures.put("/api/v2/sns/user/friendship/list.json", -1);
        // The failure is registered before setup, so the screen's very first list load is the one
        // that fails.
        ActivityController<NewFriendActivity> controller = Robolectric.buildActivity(NewFriendActivity.class).setup();
        NewFriendActivity activity = controller.get();
        Loading loading = find(activity.findViewById(R.id.rl_new_friend), Loading.class);
        waitFor("the reload view", () -> loading.findViewById(R.id.reloadrelative).getVisibility() == View.VISIBLE);
        // Failures are cleared before the tap, so the reload reaches the real list.
        server.failures.clear();
        loading.performClick();
        ListView list = (ListView) activity.findViewById(R.id.lv_new_friend);
        // The adapter stays null until a load succeeds, hence the null check before the count.
        waitFor("two requests", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View row = row(list, 0);
        assertEquals("b", text(row, R.id.tv_nickname));
        // Before acceptance a row shows no status text, only the accept button.
        assertEquals(View.GONE, row.findViewById(R.id.tv_status).getVisibility());
        row.findViewById(R.id.btn_accept).performClick();
        // The row is copied into a variable the lambda can capture.
        View accepted = row;
        waitFor("b added", () -> accepted.findViewById(R.id.tv_status).getVisibility() == View.VISIBLE);
        assertEquals("已添加", text(row, R.id.tv_status));
        assertEquals(View.GONE, row.findViewById(R.id.btn_accept).getVisibility());
        assertEquals("" + uidOf("b"), server.last("/api/v2/sns/user/friendship/confirm.json").param("friend_id"));
        // The accept has to reach the contacts list that is already open, which grows to two rows
        // with b first.
        waitFor("b in the open contacts", () -> contacts.getAdapter().getCount() == 1 + 1);
        assertEquals("b", text(row(contacts, 0), R.id.name));

        // c's request is the second row; a long press asks for confirmation, and the dialog's
        // positive button deletes it.
        row(list, 1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        waitFor("c's request gone", () -> list.getAdapter().getCount() == 1);
        assertEquals("401", server.last("/api/v2/sns/msg/delete/info.json").param("content_type"));
        controller.pause().stop().destroy();
        // A fresh screen reloads from the server: c's request is gone and b's is still shown as
        // added.
        controller = Robolectric.buildActivity(NewFriendActivity.class).setup();
        ListView again = (ListView) controller.get().findViewById(R.id.lv_new_friend);
        waitFor("b's request alone", () -> again.getAdapter() != null && again.getAdapter().getCount() == 1);
        View added = row(again, 0);
        assertEquals("已添加", text(added, R.id.tv_status));
        // Layout checks on the reloaded row: the nickname has a width, and the time starts right
        // of the avatar.
        assertTrue(added.findViewById(R.id.tv_nickname).getWidth() > 0);
        assertTrue(added.findViewById(R.id.tv_time).getLeft() > added.findViewById(R.id.iv_avatar).getRight());
        controller.pause().stop().destroy();
        friends.pause().stop().destroy();
    }
}
