package cn.egame.terminal.snsforgame.internal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.AppUtils;
import cn.egame.terminal.snsforgame.activitylisteners.SnsHandler;
import cn.egame.terminal.snsforgame.sdk.model.GameItem;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserHomeActivityTest extends ProfileTestBase {
    @Test
    public void ownHomeShowsUserPagedGamesAndUnreadFlag() throws Exception {
        int me = login();
        server.users.get(me).put("nickname", "小明").put("sex", 1).put("province", "广东").put("city", "深圳");
        server.play(me, 5000001);
        for (int i = 0; i < 11; i++) {
            Thread.sleep(2);
            int gid = i < 2 ? 5000002 + i : 6000001 + i;
            server.games.put(gid, new JSONObject().put("gameName", "游戏" + i));
            server.play(me, gid);
        }
        server.scoresOf(5000001).put(me, 1500);
        callAs(server.newUser().getInt("id"), "/api/v2/sns/user/friendship/set.json?friend_id=" + me);

        final UserHomeActivity a = Robolectric.buildActivity(UserHomeActivity.class).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.content_listview);
        waitFor("first page and user", () -> UserHomeActivity.getAdapter(a).getCount() == 10
                && "小明".equals(text(a, R.id.user_name)) && a.findViewById(R.id.newmsgflag).isShown());
        assertEquals("男-广东-深圳", text(a, R.id.user_info));
        assertEquals("(12)", text(a, R.id.game_played_title_num));
        assertFalse(a.findViewById(R.id.lin2).isShown());

        UserHomeActivity.getFooter(a).performClick();
        waitFor("second page", () -> UserHomeActivity.getAdapter(a).getCount() == 12);
        assertEquals(0, list.getFooterViewsCount());

        // the game played first is last: its row opens its card, its icon the game detail
        ListAdapter rows = list.getAdapter();
        View row = rows.getView(12, null, list);
        assertEquals(5000001, ((GameItem) rows.getItem(12)).gid);
        assertEquals("1500", ((TextView) row.findViewById(R.id.highest_score)).getText().toString());
        row.performClick();
        Intent card = shadowOf(a).getNextStartedActivity();
        assertEquals(UserGameInfoActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(5000001, card.getIntExtra("gid", 0));
        assertEquals(me, card.getIntExtra("uid", 0));
        row.findViewById(R.id.game_icon).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(GameInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(5000001, detail.getIntExtra("gid", 0));

        a.findViewById(R.id.my_info_btn).performClick();
        assertEquals(UserInfoActivity.class.getName(),
                shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
        a.findViewById(R.id.my_friends_btn).performClick();
        assertEquals(FriendListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // offline, a tap only says so
        while (shadowOf(a).getNextStartedActivity() != null) {
        }
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AppUtils.isNetworkConnected();
        try {
            a.findViewById(R.id.my_info_btn).performClick();
            waitFor("offline toast", () -> a.getString(R.string.toast_network_error2).equals(toast()));
            assertNull(shadowOf(a).getNextStartedActivity());
        } finally {
            setStatic(AppUtils.class, "connected", true);
        }
    }

    @Test
    public void otherHomeFollowsFriendshipAddDeleteAndMessage() throws Exception {
        int me = login();
        final int other = server.newUser().put("nickname", "小红").getInt("id");
        Intent intent = new Intent(app(), UserHomeActivity.class).putExtra("uid", other);
        final UserHomeActivity a = Robolectric.buildActivity(UserHomeActivity.class, intent).setup().get();
        waitFor("stranger", () -> "小红".equals(text(a, R.id.user_name)));
        assertEquals(a.getString(R.string.user_home_title), text(a, R.id.tv_title));
        assertTrue(a.findViewById(R.id.add_friend_btn).isShown());
        assertFalse(a.findViewById(R.id.del_friend_btn).isShown());
        assertFalse(a.findViewById(R.id.lin1).isShown());

        a.findViewById(R.id.add_friend_btn).performClick();
        assertFalse(a.findViewById(R.id.add_friend_btn).isEnabled());
        assertEquals(a.getString(R.string.req_sended), text(a, R.id.add_friend_textview));
        waitFor("request", () -> server.last("/api/v2/sns/user/friendship/set.json") != null);
        assertEquals(String.valueOf(other), server.last("/api/v2/sns/user/friendship/set.json").param("friend_id"));

        // the other accepts: a friend's home offers delete
        callAs(other, "/api/v2/sns/user/friendship/confirm.json?isagree=1&friend_id=" + me + "&msg_id=1");
        final UserHomeActivity b = Robolectric.buildActivity(UserHomeActivity.class, intent).setup().get();
        waitFor("friend", () -> b.findViewById(R.id.del_friend_btn).isShown());
        assertFalse(b.findViewById(R.id.add_friend_btn).isShown());

        // delete tapped by mistake: cancel keeps the friend
        b.findViewById(R.id.del_friend_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(b.getString(R.string.del_friend_confirm), ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.negative).performClick();
        assertTrue(b.findViewById(R.id.del_friend_btn).isShown());
        b.findViewById(R.id.del_friend_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue(b.findViewById(R.id.add_friend_btn).isShown());
        waitFor("deleted", () -> server.last("/api/v2/sns/user/friendship/delete.json") != null);
        assertEquals(0, callAs(me, "/api/v2/sns/user/info.json?uid=" + other).getJSONObject("ext").getInt("isFriend"));

        b.findViewById(R.id.send_msg_btn).performClick();
        Intent msg = shadowOf(b).getNextStartedActivity();
        assertEquals(MsgDetailActivity.class.getName(), msg.getComponent().getClassName());
        assertEquals(other, msg.getIntExtra("uid", 0));
        assertEquals("小红", msg.getStringExtra("nick_name"));
    }

    @Test
    public void avatarFromHomeIsScaledUploadedAndShown() throws Exception {
        final int me = login();
        final UserHomeActivity a = Robolectric.buildActivity(UserHomeActivity.class).setup().get();
        waitFor("own home", () -> text(a, R.id.user_name).length() > 0);
        a.findViewById(R.id.user_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.getphoto).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // a file that is no picture: nothing is uploaded
        File bad = new File(app().getCacheDir(), "bad.png");
        new FileOutputStream(bad).close();
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file://" + bad)));
        waitFor("bad picture", () -> a.getString(R.string.toast_error_pic).equals(toast()));
        assertNull(server.last("/api/v2/sns/user/image/upload.json"));

        File photo = new File(app().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file://" + photo)));
        waitFor("upload", () -> a.getString(R.string.toast_image_upload_success).equals(toast()));
        final String url = server.users.get(me).getString("head_url");
        Bitmap sent = android.graphics.BitmapFactory.decodeByteArray(server.last("/api/v2/sns/user/image/upload.json").files.get("img"), 0,
                server.last("/api/v2/sns/user/image/upload.json").files.get("img").length);
        assertEquals(500, sent.getWidth());
        waitFor("new avatar fetched", () -> server.last(url.substring(server.host().length())) != null);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
