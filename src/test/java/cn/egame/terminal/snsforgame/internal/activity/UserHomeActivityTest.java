/*
 * Drives the player home screen with Robolectric and the test server. It covers the own home with
 * its paged played-games list and unread flag, another player's home with friendship add, delete
 * and message, failure and retry paths, and choosing an avatar. Each test builds data on the
 * server first, opens the screen through home(), and polls with waitFor until the asynchronous
 * loads show. Requests made as other players go through callAs. Faults are injected through
 * server.failures and server.on, and the failure entries are removed again before each retry.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.AppUtils;
import cn.egame.terminal.snsforgame.activitylisteners.SnsHandler;
import cn.egame.terminal.snsforgame.sdk.model.GameItem;
import standin.StandInServer;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserHomeActivityTest extends ProfileTestBase {
    /**
     * Request paths that the tests match with server.last, server.failures and server.on.
     */
    private static final String GAMES = "/api/v2/sns/user/play/game.json";
    private static final String ADD = "/api/v2/sns/user/friendship/set.json";
    private static final String DELETE = "/api/v2/sns/user/friendship/delete.json";

    /** Twelve games played by uid, this game first (so last in the list). */
    private void play12(int uid) throws Exception {
        // Played first, so after the later plays it is the oldest entry.
        server.play(uid, 5000001);
        for (int i = 0; i < 11; i++) {
            // A short pause between plays keeps their order distinct.
            Thread.sleep(2);
            // i of 0 and 1 gives 5000002 and 5000003; i from 2 to 10 gives 6000003 to 6000011, so
            // eleven more gids in all.
            int gid = i < 2 ? 5000002 + i : 6000001 + i;
            // Each new gid gets a named game record before it is played.
            server.games.put(gid, new JSONObject().put("gameName", "游戏" + i));
            server.play(uid, gid);
        }
    }

    /**
     * A null uid leaves the extra out, which opens the logged-in player's own home.
     */
    private UserHomeActivity home(Integer uid) {
        Intent intent = new Intent(app(), UserHomeActivity.class);
        return Robolectric.buildActivity(UserHomeActivity.class, uid == null ? intent : intent.putExtra("uid", uid)).setup().get();
    }

    /**
     * Number of games the screen's own adapter holds, so header and footer rows are not counted.
     */
    private static int count(UserHomeActivity a) {
        return UserHomeActivity.getAdapter(a).getCount();
    }

    @Test
    public void ownHomeShowsUserPagedGamesAndUnreadFlag() throws Exception {
        int me = login();
        server.users.get(me).put("nickname", "小明");
        play12(me);
        server.scoresOf(5000001).put(me, 1500);
        // A new player sends a friend request, which gives the home its unread-message flag.
        callAs(server.newUser().getInt("id"), ADD + "?friend_id=" + me);

        final UserHomeActivity a = home(null);
        final ListView list = (ListView) a.findViewById(R.id.content_listview);
        // no score on the first page: the answer has no ref_score
        waitFor("first page", () -> count(a) == 10 && "小明".equals(text(a, R.id.user_name))
                && a.findViewById(R.id.newmsgflag).isShown());
        // The title counts all twelve games even though only ten are loaded so far.
        assertEquals("(12)", text(a, R.id.game_played_title_num));
        UserHomeActivity.getFooter(a).performClick();
        // Pages hold 10 games, so the second page adds the last 2 and leaves no more to load; the
        // footer is then removed.
        waitFor("second page", () -> count(a) == 12 && list.getFooterViewsCount() == 0);
        // an account refresh starts the list over, with its footer
        SnsHandler.loadAccountStatus();
        waitFor("refreshed", () -> count(a) == 10 && list.getFooterViewsCount() == 1);
        UserHomeActivity.getFooter(a).performClick();
        waitFor("second page again", () -> count(a) == 12);

        // The ListView's adapter counts the header row first, so position 12 is the twelfth and
        // oldest game, 5000001.
        View row = list.getAdapter().getView(12, null, list);
        assertEquals(5000001, ((GameItem) list.getAdapter().getItem(12)).gid);
        // The best score of 1500 was set on the server above.
        assertEquals("1500", ((TextView) row.findViewById(R.id.highest_score)).getText().toString());
        row.performClick();
        Intent card = shadowOf(a).getNextStartedActivity();
        assertEquals(UserGameInfoActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(5000001, card.getIntExtra("gid", 0));
        assertEquals(me, card.getIntExtra("uid", 0));
        // The icon has its own click, which starts a second intent carrying the gid.
        row.findViewById(R.id.game_icon).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(5000001, detail.getIntExtra("gid", 0));
        a.findViewById(R.id.my_info_btn).performClick();
        assertEquals(UserInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.my_friends_btn).performClick();
        assertEquals(FriendListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // offline, a tap only says so
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Checked once with no network, before the tap. The finally block sets AppUtils' static
        // connected flag back to true, so later tests are not left offline.
        AppUtils.isNetworkConnected();
        try {
            a.findViewById(R.id.my_info_btn).performClick();
            waitFor("offline toast", () -> toasted(a, R.string.toast_network_error2));
            // No screen is started while offline.
            assertNull(shadowOf(a).getNextStartedActivity());
        } finally {
            setStatic(AppUtils.class, "connected", true);
        }
    }

    @Test
    public void otherHomeFollowsFriendshipAddDeleteAndMessage() throws Exception {
        int me = login();
        final int other = server.newUser().put("nickname", "小红").getInt("id");
        final UserHomeActivity a = home(other);
        waitFor("stranger", () -> "小红".equals(text(a, R.id.user_name)));
        assertTrue(a.findViewById(R.id.add_friend_btn).isShown());
        assertFalse(a.findViewById(R.id.del_friend_btn).isShown());
        a.findViewById(R.id.add_friend_btn).performClick();
        // The add button is disabled right after the tap, before the server answers, so it cannot
        // be pressed twice.
        assertFalse(a.findViewById(R.id.add_friend_btn).isEnabled());
        waitFor("request", () -> server.last(ADD) != null);
        // The request names the viewed player as friend_id.
        assertEquals(String.valueOf(other), server.last(ADD).param("friend_id"));

        // the other accepts: a friend's home offers delete; cancel keeps the friend
        callAs(other, "/api/v2/sns/user/friendship/confirm.json?isagree=1&friend_id=" + me + "&msg_id=1");
        // A fresh home screen is built so it loads the new friendship.
        final UserHomeActivity b = home(other);
        waitFor("friend", () -> b.findViewById(R.id.del_friend_btn).isShown());
        assertFalse(b.findViewById(R.id.add_friend_btn).isShown());
        b.findViewById(R.id.del_friend_btn).performClick();
        // The negative button closes the dialog without deleting.
        ShadowDialog.getLatestDialog().findViewById(R.id.negative).performClick();
        assertTrue(b.findViewById(R.id.del_friend_btn).isShown());
        b.findViewById(R.id.del_friend_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // The buttons swap at once, before the delete request is seen on the server.
        assertTrue(b.findViewById(R.id.add_friend_btn).isShown());
        waitFor("deleted", () -> server.last(DELETE) != null);
        // Asked as the player, the server then reports isFriend 0 for the other.
        assertEquals(0, callAs(me, "/api/v2/sns/user/info.json?uid=" + other).getJSONObject("ext").getInt("isFriend"));

        b.findViewById(R.id.send_msg_btn).performClick();
        Intent msg = shadowOf(b).getNextStartedActivity();
        assertEquals(MsgDetailActivity.class.getName(), msg.getComponent().getClassName());
        assertEquals(other, msg.getIntExtra("uid", 0));
        assertEquals("小红", msg.getStringExtra("nick_name"));
    }

    @Test
    public void failedRequestsOfferRetryAndRestoreTheFriend() throws Exception {
        int me = login();
        play12(me);
        // Every games request fails until this entry is removed.
        server.failures.put(GAMES, -1);
        final UserHomeActivity a = home(null);
        // After a failure, the loading view stays visible and enabled as a tappable retry.
        waitFor("reload", () -> UserHomeActivity.getLoading(a).isShown() && UserHomeActivity.getLoading(a).isEnabled());
        server.failures.remove(GAMES);
        UserHomeActivity.getLoading(a).performClick();
        waitFor("first page", () -> count(a) == 10);
        server.failures.put(GAMES, -1);
        UserHomeActivity.getFooter(a).performClick();
        // A failed next page shows the reload layout inside the footer instead.
        waitFor("footer reload", () -> UserHomeActivity.getFooter(a).findViewById(R.id.reloadlayout).getVisibility() == View.VISIBLE);
        server.failures.remove(GAMES);
        UserHomeActivity.getFooter(a).performClick();
        waitFor("second page", () -> count(a) == 12);

        int friend = server.newUser().getInt("id");
        // The friend request is sent as the player, and its msg_id from the answer is used to
        // confirm it as the friend.
        int msg = callAs(me, ADD + "?friend_id=" + friend).getJSONObject("ext").getInt("msg_id");
        callAs(friend, "/api/v2/sns/user/friendship/confirm.json?isagree=1&friend_id=" + me + "&msg_id=" + msg);
        // The delete handler answers 500 with an empty body, so the delete fails after the dialog
        // is confirmed.
        server.on(DELETE, r -> new StandInServer.Response(500, "text/plain", new byte[0]));
        final UserHomeActivity b = home(friend);
        waitFor("friend", () -> b.findViewById(R.id.del_friend_btn).isShown());
        b.findViewById(R.id.del_friend_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // After the failure the delete button is back and add stays hidden, which is the friend
        // state again.
        waitFor("delete failed", () -> toasted(b, R.string.del_send_fail) && b.findViewById(R.id.del_friend_btn).isShown());
        assertFalse(b.findViewById(R.id.add_friend_btn).isShown());
    }

    @Test
    public void avatarFromHomeIsScaledUploadedAndShown() throws Exception {
        final int me = login();
        final UserHomeActivity a = home(null);
        waitFor("own home", () -> text(a, R.id.user_name).length() > 0);
        a.findViewById(R.id.user_head).performClick();
        // The head opens a dialog, and its getphoto option starts a content picker for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.getphoto).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // a file that is no picture: nothing is uploaded
        File bad = new File(app().getCacheDir(), "bad.png");
        // An empty file, which cannot be decoded as a picture.
        bad.createNewFile();
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(bad)));
        waitFor("bad picture", () -> toasted(a, R.string.toast_error_pic));
        assertNull(server.last("/api/v2/sns/user/image/upload.json"));

        // The 2000 by 1000 picture is sent 500 wide, a quarter of its width.
        File photo = png(new File(app().getCacheDir(), "photo.png"), 2000, 1000);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor("upload", () -> toasted(a, R.string.toast_image_upload_success));
        // The upload's file part named img holds the bytes sent.
        byte[] sent = server.last("/api/v2/sns/user/image/upload.json").files.get("img");
        assertEquals(500, BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());
        // The server stores the new avatar address, and fetched checks that the screen loaded it.
        final String url = server.users.get(me).getString("head_url");
        waitFor("new avatar shown", () -> fetched(url));

        // a picture from the media store: the file in its data column
        Robolectric.buildContentProvider(UserInfoActivityTest.MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        // The provider's query maps the Uri's last segment, gallery.png, to this cache file in the
        // _data column.
        png(new File(app().getCacheDir(), "gallery.png"), 600, 300);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/gallery.png")));
        // A changed head_url shows that the media-store picture was uploaded as well.
        waitFor("media store upload", () -> !url.equals(server.users.get(me).getString("head_url")));
    }
}
