/*
 * Drives the profile editing screen with Robolectric and the test server: nickname, sex, birthday,
 * city and a camera avatar. Sub-screens that are opened for a result are built from the started
 * intent and driven directly. answer() then feeds their result code and intent back to the profile
 * screen. MediaStoreProvider serves the platform's media authority for the avatar tests here and
 * in UserHomeActivityTest. The server's user record is read to confirm each save.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.RadioGroup;

import java.io.File;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.LocationHelper;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoActivityTest extends ProfileTestBase {
    /**
     * Builds the screen and waits until it has loaded the user, so tests only read fields after
     * that.
     */
    private UserInfoActivity profile() throws Exception {
        final UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitFor("profile", () -> UserInfoActivity.getUserItem(a) != null);
        return a;
    }

    /**
     * Passes the answering activity's result code and intent back to a as the reply to the started
     * request.
     */
    private static void answer(UserInfoActivity a, IntentForResult asked, Activity answering) {
        shadowOf(a).receiveResult(asked.intent, shadowOf(answering).getResultCode(), shadowOf(answering).getResultIntent());
    }

    @Test
    public void nicknameSexAndBirthdayAreSavedAndShown() throws Exception {
        // Sex 2 shows as 女, and the May birthday is what the picker check below relies on.
        final JSONObject user = server.users.get(login()).put("nickname", "小明").put("sex", 2).put("birthday", "1990-5-6");
        final UserInfoActivity a = profile();
        assertEquals("小明", text(a, R.id.textnickname));
        assertEquals("女", text(a, R.id.textsex));

        a.findViewById(R.id.nickname).performClick();
        IntentForResult nick = shadowOf(a).getNextStartedActivityForResult();
        // The nickname editor is started with request code 105; the city screen uses 104.
        assertEquals(105, nick.requestCode);
        final EditNickNameActivity edit = Robolectric.buildActivity(EditNickNameActivity.class, nick.intent).setup().get();
        ((EditText) edit.findViewById(R.id.nickedit)).setText("大明");
        edit.findViewById(R.id.editnickok).performClick();
        // The editor finishes once its save is done, and only then does it have a result to pass
        // back.
        waitFor("nickname saved", () -> edit.isFinishing());
        answer(a, nick, edit);
        assertEquals("大明", text(a, R.id.textnickname));

        // sex: none chosen is refused, then male is saved
        a.findViewById(R.id.sex).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.chooseSex)).clearCheck();
        dialog.findViewById(R.id.positive).performClick();
        waitFor("no sex", () -> toasted(a, R.string.toast_choose_sex));
        a.findViewById(R.id.sex).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.chooseSex)).check(R.id.maleRadioBtn);
        dialog.findViewById(R.id.positive).performClick();
        // Male is stored on the server as 1.
        waitFor("sex saved", () -> "男".equals(text(a, R.id.textsex)) && user.getInt("sex") == 1);

        // birthday: the picker starts at the shown date; a future date is refused
        a.findViewById(R.id.birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so the stored 1990-5-6 opens the picker at month 4.
        assertEquals(4, picker.getDatePicker().getMonth());
        // January 1 of next year is in the future.
        picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        waitFor("future birthday", () -> toasted(a, R.string.toast_date));
        a.findViewById(R.id.birthday).performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1995, 2, 12);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The picker's month 2 is March, which is saved and shown one-based as 1995-3-12.
        waitFor("birthday saved", () -> "1995-3-12".equals(text(a, R.id.textbirthday))
                && "1995-3-12".equals(user.getString("birthday")));
    }

    @Test
    public void cityFromTheCityScreenIsSavedAndShown() throws Exception {
        final JSONObject user = server.users.get(login());
        LocationHelper.startLocation(app());
        final UserInfoActivity a = profile();
        a.findViewById(R.id.area).performClick();
        IntentForResult area = shadowOf(a).getNextStartedActivityForResult();
        // 104 is the city screen's request code.
        assertEquals(104, area.requestCode);
        SelectCityActivity city = Robolectric.buildActivity(SelectCityActivity.class, area.intent).setup().get();
        SelectCityActivityTest.tapHotCity(city, "杭州");
        city.findViewById(R.id.bt_location).performClick();
        // The city screen's result is read after its location button has been tapped.
        answer(a, area, city);
        waitFor("city saved", () -> "杭州".equals(text(a, R.id.textcity)) && "杭州".equals(user.optString("city")));
        // The province is filled from the chosen city: 杭州 gives 浙江.
        assertEquals("浙江", user.getString("province"));
    }

    /**
     * The device's media store: a picture's row (its file in the data column), and the scan the
     * platform asks for a camera's file:// output (targetSdk 17).
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Returns the file at the given path as a file Uri under EXTRA_STREAM.
         */
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        /**
         * There is nothing to set up, and true marks the provider as created.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // Returns one row whatever the query: id 1, the Uri's last segment as display name,
            // and in _data the cache-directory file of that name.
            MatrixCursor c = new MatrixCursor(new String[] { "_id", "_display_name", "_data" });
            c.addRow(new Object[] { 1, u.getLastPathSegment(), new File(getContext().getCacheDir(), u.getLastPathSegment()) });
            return c;
        }
        /**
         * Type lookup, insert, delete and update do nothing here.
         */
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void avatarFromTheCameraIsUploadedAndShown() throws Exception {
        final JSONObject user = server.users.get(login());
        // Registered before the screen is built, so the camera path can reach the media authority.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        final UserInfoActivity a = profile();
        a.findViewById(R.id.headicon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.takephoto).performClick();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes a 300 by 200 picture to the output Uri the camera was given, as a camera would.
        png(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 300, 200);
        // No data intent is sent back, so the picture must come from the output file.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor("upload", () -> toasted(a, R.string.toast_image_upload_success) && user.optString("head_url").length() > 0);
        waitFor("new avatar shown", () -> fetched(user.getString("head_url")));
    }
}
