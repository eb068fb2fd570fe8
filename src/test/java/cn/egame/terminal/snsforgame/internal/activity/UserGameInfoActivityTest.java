/*
 * Drives the game score card screen with Robolectric against the test server, checking what it
 * shows and what its taps send. The first test builds the player's own card for game 5000001 and
 * follows the rank, medals, the declaration dialog, sharing and the head tap. It then opens a
 * rival's card and shares that too. The second test opens another player's card while the score
 * request fails. Server data and the DialogHelper statics are set before each activity is built,
 * since the screen reads them when it loads.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.DialogHelper;

/**
 * Native graphics gives real bitmaps, so the shared picture file written below has content.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserGameInfoActivityTest extends ProfileTestBase {
    @Test
    public void ownCardShowsScoreMedalsSavesDeclarationAndShares() throws Exception {
        final int me = login();
        // These fields feed the age-address line checked below: sex 1 shows as 男, followed by the
        // province and city.
        final JSONObject user = server.users.get(me).put("nickname", "小明").put("sex", 1).put("birthday", "2000-1-1")
                .put("province", "广东").put("city", "深圳");
        // The rival scores 5000 against the player's 3000, so the player ranks second of two and
        // the card reads 2/2.
        final int rival = server.newUser().getInt("id");
        server.scoresOf(5000001).put(rival, 5000);
        server.scoresOf(5000001).put(me, 3000);
        server.games.get(5000001).remove("gameShortPicPath"); // a game without screenshots
        // DialogHelper keeps its choice in static fields, so both are reset to "no choice";
        // otherwise an earlier test's choice would carry over.
        setStatic(DialogHelper.class, "selectedIndex", -1);
        setStatic(DialogHelper.class, "selected", null);
        Intent intent = new Intent(app(), UserGameInfoActivity.class).putExtra("gid", 5000001)
                .putExtra("game_name", "森林小镇").putExtra("uid", me);
        // setup() runs create, start and resume, so the screen starts loading at once.
        final UserGameInfoActivity a = Robolectric.buildActivity(UserGameInfoActivity.class, intent).setup().get();
        // The rank text appears only once the scores have arrived, so this waits for the loaded
        // card and not just its layout.
        waitFor("card", () -> a.findViewById(R.id.rlinner).isShown() && "小明".equals(text(a, R.id.tv_user_name))
                && "2/2".equals(text(a, R.id.tv_user_rank)));
        assertTrue(text(a, R.id.tv_age_address).matches("男\\(\\d+岁\\)-广东-深圳"));
        assertEquals("3000分", text(a, R.id.tv_user_score));
        assertEquals("赶紧发表你的战斗宣言吧~", text(a, R.id.tv_user_decralation));

        // medals: the silver crown (2nd) once; a tap tells what it is for
        TableRow crowns = (TableRow) ((TableLayout) a.findViewById(R.id.rl_top_three)).getChildAt(0);
        assertEquals("x1", ((TextView) crowns.getChildAt(1).findViewById(R.id.tv_acquire_times)).getText().toString());
        assertEquals(2, ((TableLayout) a.findViewById(R.id.rl_other_metal)).getChildCount());
        // Tapping the second-place crown shows its remark as a toast.
        crowns.getChildAt(1).performClick();
        waitFor("medal remark", () -> "银冠：排行榜第二名".equals(toast()));

        // declaration: one chosen and unchosen by mistake sends nothing; the next one is saved
        a.findViewById(R.id.tv_user_decralation).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView choices = (ListView) dialog.findViewById(R.id.dilog_listview);
        choices.performItemClick(null, 0, 0);
        // The second tap on the same item clears the choice, so OK is pressed with nothing chosen.
        choices.performItemClick(null, 0, 0);
        dialog.findViewById(R.id.positive).performClick();
        // Runs queued main-thread work first, so any send posted by OK would already have been
        // issued before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.last("/api/v2/sns/pk/declaration/set.json"));
        a.findViewById(R.id.tv_user_decralation).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((ListView) dialog.findViewById(R.id.dilog_listview)).performItemClick(null, 1, 1);
        dialog.findViewById(R.id.positive).performClick();
        // The expected text is item 1 of the declaration array, the row tapped just above.
        final String chosen = a.getResources().getStringArray(R.array.defalt_dec)[1];
        // Checks both the screen and the server's user record, so the save is known to have
        // reached the server.
        waitFor("declaration", () -> chosen.equals(text(a, R.id.tv_user_decralation)) && chosen.equals(user.optString("declaration")));

        // share: a picture of the card and the rank's text with the download link
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted storage with 100000 free blocks lets the screenshot be written to external
        // storage.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        a.findViewById(R.id.btn_share).performClick();
        // The started intent carries the send intent in its EXTRA_INTENT extra.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text is a fixed rank string followed by the game's download path from the server
        // record.
        assertEquals(a.getString(R.string.my_score_card_rank_dec_5) + server.games.get(5000001).getString("downloadPath"),
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
        waitFor("shot", () -> toasted(a, R.string.screen_shot_success));

        // Started intents are read in order: the share's was taken above, so this reads the one
        // started by the head tap.
        a.findViewById(R.id.iv_head).performClick();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(me, home.getIntExtra("uid", 0));

        // another player's card takes its own picture to share
        File shot = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The picture is deleted first, so a non-empty file after the rival's share proves the
        // second card wrote it again at the same path.
        shot.delete();
        final UserGameInfoActivity b = Robolectric.buildActivity(UserGameInfoActivity.class,
                new Intent(intent).putExtra("uid", rival)).setup().get();
        // Sharing waits until the rival's score card has loaded.
        waitFor("rival's card", () -> UserGameInfoActivity.getScoreCard(b) != null);
        b.findViewById(R.id.btn_share).performClick();
        assertTrue(shot.length() > 0);
    }

    @Test
    public void otherCardWithoutScoreCannotBeSharedNorEdited() throws Exception {
        login();
        int other = server.newUser().put("nickname", "小红").getInt("id");
        // Every score_info.json request is made to fail, so the card has no score data.
        server.failures.put("/api/v2/sns/score/score_info.json", -1);
        // Only a uid is given, with no gid or game name.
        Intent intent = new Intent(app(), UserGameInfoActivity.class).putExtra("uid", other);
        final UserGameInfoActivity a = Robolectric.buildActivity(UserGameInfoActivity.class, intent).setup().get();
        // never played: no medals, the card shows all the same
        waitFor("card", () -> "小红".equals(text(a, R.id.tv_user_name)) && a.findViewById(R.id.rlinner).isShown());
        assertEquals(0, ((TableLayout) a.findViewById(R.id.rl_top_three)).getChildCount());
        // With no sex, age, province or city known, the line is a dash followed by the default
        // place text.
        assertEquals("-地球人", text(a, R.id.tv_age_address));
        a.findViewById(R.id.btn_share).performClick();
        waitFor("no card", () -> "获取游戏成绩失败".equals(toast()));
        // The latest dialog is remembered, so the check below shows that the declaration tap
        // opened none: another player's declaration cannot be edited.
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.tv_user_decralation).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
