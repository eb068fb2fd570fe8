/*
 * Tests the conversations tab of the friends screen. A failed first load shows a reload view, and
 * tapping it loads the list. Conversations with users whose account is gone are left out. A row
 * opens the thread and its avatar opens the user's home. A confirmed long-press removes the row at
 * once and then deletes on the server and in the local store, and the deletion survives a reload.
 * A second test checks that reading and answering a thread marks it read and moves it to the top.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.SnsTestBase;
import cn.egame.terminal.snsforgame.activitylisteners.ApiUrls;
import cn.egame.terminal.snsforgame.activitylisteners.SnsDataManager;
import cn.egame.terminal.snsforgame.internal.widgets.Loading;
import cn.egame.terminal.snsforgame.sdk.model.factory.MessageItemFactory;

/** Job 2: the conversations tab of the friends screen. */
@Config(shadows = {SnsTestBase.RealTabHost.class, SnsTestBase.RealTabSpec.class})
public class FriendMsgFragmentTest extends SocialTestBase {
    @Test
    public void conversationsOpenTheThreadAndTheHomeAndADeleteClearsThem() throws Exception {
        int a = login("a");
        int b = login("b");
        // The message is URL-encoded because it holds a space and non-ASCII text; the row shows it
        // decoded.
        request(ApiUrls.sendMessageUrl(a, URLEncoder.encode("你好 a", "UTF-8")));
        // c's account is gone after his message: his conversation (no ref_user entry) alone is left out
        int c = login("c");
        request(ApiUrls.sendMessageUrl(a, "gone"));
        // Removing c's account means c's conversation has no ref_user entry, so only b's is
        // listed.
        server.users.remove(c);
        login("a");
        SnsDataManager store = SnsDataManager.createInstance(app());
        // A pending outgoing message to b is stored locally before the screen opens, so the delete
        // must clear it from the store as well.
        store.insertMessage(MessageItemFactory.createSendingItem("stored", b, 1));
        store.close();
        // The first load fails: the reload view shows, and a tap on it loads the list.
        server.failures.put("/api/v2/sns/msg/list.json", -1);
        ActivityController<FriendListActivity> controller = Robolectric.buildActivity(FriendListActivity.class).setup();
        FriendListActivity activity = controller.get();
        ListView list = (ListView) activity.findViewById(R.id.friendsmsglistView);
        Loading loading = find(activity.findViewById(R.id.conversationre), Loading.class);
        waitFor("the reload view", () -> loading.findViewById(R.id.reloadrelative).getVisibility() == View.VISIBLE);
        // The failure is cleared before the tap so that the reload succeeds.
        server.failures.clear();
        loading.performClick();
        waitFor("the conversation", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, loading.getVisibility());
        View row = row(list, 0);
        assertEquals("b", text(row, R.id.conversationnickname));
        assertEquals("你好 a", text(row, R.id.conversationlastmsg));
        // b's single unread message gives an unread count of "1".
        assertEquals("1", text(row, R.id.conversationunreadflag));

        row.performClick();
        Intent thread = shadowOf(activity).getNextStartedActivity();
        assertEquals(MsgDetailActivity.class.getName(), thread.getComponent().getClassName());
        assertEquals(b, thread.getIntExtra("uid", -1));
        assertEquals("b", thread.getStringExtra("nick_name"));
        assertTrue(thread.getBooleanExtra("new_msg", false));
        // A thread opened from a conversation carries the new_msg flag and a positive thread id,
        // unlike one opened from the contacts tab.
        assertTrue(thread.getIntExtra("thread_id", -1) > 0);
        row.findViewById(R.id.conversationheadimg).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(b, home.getIntExtra("uid", -1));

        row.performLongClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(activity.getString(R.string.del_conv, "b"), text(dialog, R.id.message));
        dialog.findViewById(R.id.positive).performClick();
        // The row is removed as soon as the delete is confirmed, before the server has answered.
        assertEquals(0, list.getAdapter().getCount());
        waitFor("the delete on the server and in the store",
                () -> server.last("/api/v2/sns/msg/delete/info.json") != null && statuses(b).equals("[]"));
        assertEquals("" + b, server.last("/api/v2/sns/msg/delete/info.json").param("uid"));
        // The delete names the same thread id that the opened thread carried.
        assertEquals("" + thread.getIntExtra("thread_id", -1), server.last("/api/v2/sns/msg/delete/info.json").param("thread_id"));
        // The server keeps the deletion: a new load shows no conversation.
        controller.pause().stop().destroy();
        // A fresh screen reloads from the server, so an empty list proves the server kept the
        // deletion.
        controller = Robolectric.buildActivity(FriendListActivity.class).setup();
        Loading again = find(controller.get().findViewById(R.id.conversationre), Loading.class);
        waitFor("no conversation", () -> again.findViewById(R.id.nodatarelative).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.no_friend_msg), text(again, R.id.textViewnodata));
        controller.pause().stop().destroy();
    }

    @Test
    public void aThreadReadAndAnsweredMarksItsConversationReadAndMovesItUp() throws Exception {
        int a = login("a");
        int b = login("b");
        request(ApiUrls.sendMessageUrl(a, URLEncoder.encode("from b", "UTF-8")));
        login("c");
        // c writes after b, so c's conversation is on top and b's is at position 1.
        request(ApiUrls.sendMessageUrl(a, URLEncoder.encode("from c", "UTF-8")));
        login("a");
        ActivityController<FriendListActivity> controller = Robolectric.buildActivity(FriendListActivity.class).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.friendsmsglistView);
        waitFor("two conversations", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("from b", text(row(list, 1), R.id.conversationlastmsg));
        row(list, 1).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        // The detail screen is built from the very intent the row started, so it runs beside the
        // list.
        ActivityController<MsgDetailActivity> thread = Robolectric.buildActivity(MsgDetailActivity.class, intent).setup();
        // Opening the thread marks b's conversation read, which hides its unread flag.
        waitFor("b's conversation read", () -> row(list, 1).findViewById(R.id.conversationunreadflag).getVisibility() == View.GONE);
        ((TextView) thread.get().findViewById(R.id.msgedittext)).setText("to b");
        thread.get().findViewById(R.id.sendbtn).performClick();
        // Sending from the thread moves b's conversation to the top with the sent text as its last
        // message.
        waitFor("b's conversation on top", () -> "to b".equals(text(row(list, 0), R.id.conversationlastmsg)));
        assertEquals("b", text(row(list, 0), R.id.conversationnickname));
        assertEquals("from c", text(row(list, 1), R.id.conversationlastmsg));
        thread.pause().stop().destroy();
        controller.pause().stop().destroy();
    }
}
