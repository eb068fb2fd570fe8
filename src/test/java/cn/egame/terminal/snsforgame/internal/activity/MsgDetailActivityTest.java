/*
 * Tests the message thread screen against the test server, switching users by login. One test
 * opens a thread that already holds a received message and copies it. It then refuses blank input,
 * sends a message, fails a send and resends it, checking row flags and stored statuses, and
 * finally checks what the other user sees. The other test opens a thread with no thread_id:
 * sending obtains the thread and loads it once, and reopening shows the stored messages without
 * fetching again.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.ApiUrls;

/** Job 5: a message thread, its stored and server messages, sending, a failed send and its resend. */
public class MsgDetailActivityTest extends SocialTestBase {
    /**
     * Paths counted by count() to tell how many sends and thread loads took place.
     */
    static final String SEND = "/api/v2/sns/msg/send.json";
    static final String DETAIL = "/api/v2/sns/msg/detail.json";

    @Test
    public void aThreadShowsItsMessagesSendsAndResendsAFailedOne() throws Exception {
        // login switches the current user and returns its id. The message is sent while b is
        // logged in, so a receives it.
        int a = login("a");
        int b = login("b");
        request(ApiUrls.sendMessageUrl(a, URLEncoder.encode("你好 a", "UTF-8")));
        login("a");
        // The first conversation in a's list is the one with b; its thread_id is passed so the
        // screen loads that thread directly.
        int threadId = request(ApiUrls.msgListUrl()).getJSONObject("ext").getJSONArray("main").getJSONObject(0).getInt("thread_id");
        Intent intent = new Intent(app(), MsgDetailActivity.class).putExtra("uid", b).putExtra("nick_name", "b")
                .putExtra("thread_id", threadId).putExtra("new_msg", true);
        ActivityController<MsgDetailActivity> controller = Robolectric.buildActivity(MsgDetailActivity.class, intent).setup();
        MsgDetailActivity activity = controller.get();
        ListView list = (ListView) activity.findViewById(R.id.msglistview);
        waitFor("the server's message", () -> list.getCount() == 1);
        assertEquals("[你好 a]", texts(list).toString());
        // statuses(b) lists the status of each stored message with b in order; the later checks
        // show 0 for a delivered message and 2 for a failed send.
        assertEquals("[0]", statuses(b));
        // A long press on a message offers to copy it.
        row(list, 0).findViewById(R.id.tv_msg_content).performLongClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.msg_copy_pop_txt).performClick();
        assertEquals("你好 a", ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        // After a views the thread, the conversation's count on the server is 0.
        assertEquals(0, request(ApiUrls.msgListUrl()).getJSONObject("ext").getJSONArray("main").getJSONObject(0).getInt("count"));

        // An empty message is refused.
        EditText input = (EditText) activity.findViewById(R.id.msgedittext);
        input.setText("   ");
        activity.findViewById(R.id.sendbtn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedCustomToast(activity.getString(R.string.emptytext), R.id.toast_text));
        // Only the send made during setup has reached the server, so blank input was never sent.
        assertEquals(1, count(SEND));

        input.setText("hi b");
        activity.findViewById(R.id.sendbtn).performClick();
        assertEquals("", input.getText().toString());
        // The input is cleared at once, and the new row shows its sending mark until the server
        // answers; the whole flag is then hidden.
        assertEquals(View.VISIBLE, flag(list, 1).findViewById(R.id.sending).getVisibility());
        waitFor("hi b sent", () -> flag(list, 1).getVisibility() == View.GONE);
        assertEquals("[你好 a, hi b]", texts(list).toString());

        // With sends failing, the third row shows the failed mark and its status becomes 2.
        // Tapping the mark resends it, shows the retry toast, and sets the status back to 0.
        server.failures.put(SEND, -1);
        input.setText("again");
        activity.findViewById(R.id.sendbtn).performClick();
        waitFor("the failed mark", () -> flag(list, 2).findViewById(R.id.sendfail).getVisibility() == View.VISIBLE);
        assertEquals("[0, 0, 2]", statuses(b));
        server.failures.clear();
        flag(list, 2).findViewById(R.id.sendfail).performClick();
        waitFor("again resent", () -> flag(list, 2).getVisibility() == View.GONE);
        assertTrue(ShadowToast.showedCustomToast(activity.getString(R.string.sendretry), R.id.toast_text));
        assertEquals("[0, 0, 0]", statuses(b));
        controller.pause().stop().destroy();

        // b sees both messages in his conversation and thread.
        login("b");
        JSONObject conversation = request(ApiUrls.msgListUrl()).getJSONObject("ext").getJSONArray("main").getJSONObject(0);
        // b's conversation shows the last message, "again", with count 2 for the two messages from
        // a.
        assertEquals("again", conversation.getString("content"));
        assertEquals(2, conversation.getInt("count"));
        JSONArray thread = request(ApiUrls.msgDetailUrl(a, threadId)).getJSONObject("ext").getJSONArray("main");
        // The thread holds three messages: b's first one and a's two, with the resent one stored
        // once.
        assertEquals(3, thread.length());
    }

    @Test
    public void withoutAThreadIdTheThreadLoadsOnceTheServerNamesIt() throws Exception {
        int a = login("a");
        int b = login("b");
        // a PK message (506) of a game that ref_games lacks
        request(ApiUrls.sendMessageUrl(a, URLEncoder.encode("earlier", "UTF-8")) + "&content_type=506&gid=99");
        login("a");
        // As from a contact or a home: no thread_id.
        Intent intent = new Intent(app(), MsgDetailActivity.class).putExtra("uid", b).putExtra("nick_name", "b");
        ActivityController<MsgDetailActivity> controller = Robolectric.buildActivity(MsgDetailActivity.class, intent).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.msglistview);
        ((EditText) controller.get().findViewById(R.id.msgedittext)).setText("hello");
        controller.get().findViewById(R.id.sendbtn).performClick();
        // The send returns the thread, which is then fetched once, giving the earlier message and
        // the new one.
        waitFor("the thread named by the send", () -> list.getCount() == 2);
        assertEquals("[earlier, hello]", texts(list).toString());
        assertEquals(1, count(DETAIL));
        controller.pause().stop().destroy();

        // Opened again, the stored thread shows, each message once, with nothing new to fetch.
        controller = Robolectric.buildActivity(MsgDetailActivity.class, intent).setup();
        ListView again = (ListView) controller.get().findViewById(R.id.msglistview);
        // Reopened, the messages come from storage: still one detail request, and no row appears
        // twice.
        waitFor("the stored thread", () -> again.getCount() > 0);
        assertEquals("[earlier, hello]", texts(again).toString());
        assertEquals(1, count(DETAIL));
        controller.pause().stop().destroy();
    }

    /**
     * Counts every recorded request to the path, whatever its query.
     */
    int count(String path) {
        int n = 0;
        for (standin.Request r : server.requests) {
            n += r.path.equals(path) ? 1 : 0;
        }
        return n;
    }

    /**
     * Collects the shown text of every row in order, so the whole list can be compared as one
     * string.
     */
    static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(R.id.tv_msg_content)).getText().toString());
        }
        return texts;
    }

    /**
     * The send flag holds both the sending and the failed marks; the tests treat GONE as sent.
     */
    static View flag(ListView list, int position) {
        return row(list, position).findViewById(R.id.msg_send_flag);
    }

}
