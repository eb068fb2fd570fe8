/*
 * Tests the nickname editor. Blank, too short and filtered names are refused with a toast and no
 * server call. Surrounding spaces are trimmed before the save, which updates the server, the app's
 * stored nickname and the result returned to the caller. Length is counted in GBK bytes. Leaving
 * with an unsaved change asks first. A failed upload keeps the editor open.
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
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.ApiUrls;

public class EditNickNameActivityTest extends AccountTestBase {
    /**
     * The nick_name extra prefills the field with the current nickname.
     */
    private static EditNickNameActivity open(String nick) {
        return Robolectric.buildActivity(EditNickNameActivity.class,
                new Intent(app(), EditNickNameActivity.class).putExtra("nick_name", nick)).setup().get();
    }

    /**
     * Types the text into the field and taps OK, which runs validation and, if it passes, the
     * save.
     */
    private static void save(Activity a, String nick) {
        type(a, R.id.nickedit, nick);
        click(a, R.id.editnickok);
    }

    @Test
    public void savesTheNicknameAndHandsItBack() throws Exception {
        JSONObject user = phoneUser("13800138000", "secret1").put("nickname", "老玩家");
        login("13800138000", "secret1");
        EditNickNameActivity a = open("老玩家");
        assertEquals(app().getString(R.string.nick_edit_title), title(a));
        assertEquals("老玩家", text(a, R.id.nickedit));

        save(a, "  ");
        assertEquals(app().getString(R.string.toast_nick_empty), toast());
        save(a, "a");
        assertEquals(app().getString(R.string.toast_nick_format), toast());
        save(a, "客服小王");
        assertEquals(app().getString(R.string.toast_nick_filter_error), toast());
        // None of the three refused inputs reached the update endpoint.
        assertNull(server.last("/api/v1/user/update_info.json"));

        // The spaces around the name are trimmed before the save, as the stored value below shows.
        save(a, " 新名字 ");
        waitFor("saved", () -> a.isFinishing());
        assertEquals("新名字", user.getString("nickname"));
        assertEquals("新名字", EgameSnsApp.getNickName());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("新名字", shadowOf(a).getResultIntent().getStringExtra("nick_edited"));
    }

    @Test
    public void lengthCountsGbkBytes() throws Exception {
        EditNickNameActivity a = open("老玩家");
        // Nine CJK characters take two bytes each in GBK, 18 bytes in all, which is over the limit
        // even though only nine characters are typed.
        save(a, "一二三四五六七八九");
        assertEquals(app().getString(R.string.toast_nick_format), toast());
        save(a, "老玩家");
        // Saving the unchanged name just closes the editor, and the next line shows no request was
        // sent.
        assertTrue(a.isFinishing());
        assertNull(server.last("/api/v1/user/update_info.json"));
    }

    @Test
    public void backAsksBeforeLeavingAChangedNickname() throws Exception {
        EditNickNameActivity a = open("老玩家");
        type(a, R.id.nickedit, "新名字");
        click(a, R.id.iv_back);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.nick_save), ((TextView) d.findViewById(R.id.title)).getText().toString());
        assertFalse(a.isFinishing());
        // The negative button discards the change and leaves.
        d.findViewById(R.id.negative).performClick();
        assertTrue(a.isFinishing());

        // With nothing changed, back closes the editor at once and shows no dialog.
        a = open("老玩家");
        click(a, R.id.iv_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void unreachableServerKeepsTheEditorOpen() throws Exception {
        // Nothing listens on port 1 of the loopback address, so the upload fails and the editor
        // stays open with the error toast.
        ApiUrls.setHost("http://127.0.0.1:1");
        EditNickNameActivity a = open("老玩家");
        save(a, "新名字");
        waitToast(R.string.upload_error);
        assertFalse(a.isFinishing());
    }
}
