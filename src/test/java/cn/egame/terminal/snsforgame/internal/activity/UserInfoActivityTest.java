package cn.egame.terminal.snsforgame.internal.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.RadioGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.egame.terminal.snsforgame.R;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoActivityTest extends ProfileTestBase {
    @Test
    public void profileNicknameSexBirthdayAreSavedAndShown() throws Exception {
        int me = login();
        final JSONObject user = server.users.get(me).put("nickname", "小明").put("sex", 2).put("birthday", "1990-5-6");
        final UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitFor("profile", () -> "小明".equals(UserHomeActivityTest.text(a, R.id.textnickname)));
        assertEquals("女", UserHomeActivityTest.text(a, R.id.textsex));
        assertEquals(a.getString(R.string.fill_in), UserHomeActivityTest.text(a, R.id.textcity));
        assertEquals(a.getString(R.string.account_complete), UserHomeActivityTest.text(a, R.id.textaccount));

        // nickname: the nickname screen's result shows
        a.findViewById(R.id.nickname).performClick();
        ShadowActivity.IntentForResult nick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(105, nick.requestCode);
        final EditNickNameActivity edit = Robolectric.buildActivity(EditNickNameActivity.class, nick.intent).setup().get();
        ((EditText) edit.findViewById(R.id.nickedit)).setText("大明");
        edit.findViewById(R.id.editnickok).performClick();
        waitFor("nickname saved", () -> edit.isFinishing());
        shadowOf(a).receiveResult(nick.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("大明", UserHomeActivityTest.text(a, R.id.textnickname));

        // sex: none chosen is refused, then male is saved
        a.findViewById(R.id.sex).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.chooseSex)).clearCheck();
        dialog.findViewById(R.id.positive).performClick();
        waitFor("no sex", () -> a.getString(R.string.toast_choose_sex).equals(toast()));
        a.findViewById(R.id.sex).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.chooseSex)).check(R.id.maleRadioBtn);
        dialog.findViewById(R.id.positive).performClick();
        waitFor("sex saved", () -> "男".equals(UserHomeActivityTest.text(a, R.id.textsex)) && user.getInt("sex") == 1);

        // birthday: the picker starts at the shown date; a future date is refused
        a.findViewById(R.id.birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(4, picker.getDatePicker().getMonth());
        picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        waitFor("future birthday", () -> a.getString(R.string.toast_date).equals(toast()));
        a.findViewById(R.id.birthday).performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1995, 2, 12);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        waitFor("birthday saved", () -> "1995-3-12".equals(UserHomeActivityTest.text(a, R.id.textbirthday))
                && "1995-3-12".equals(user.getString("birthday")));
    }

    @Test
    public void cityFromCityScreenIsSavedAndShown() throws Exception {
        int me = login();
        cn.egame.terminal.snsforgame.activitylisteners.LocationHelper.startLocation(app());
        final UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitFor("profile", () -> UserInfoActivity.getUserItem(a) != null);
        a.findViewById(R.id.area).performClick();
        ShadowActivity.IntentForResult area = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(104, area.requestCode);
        assertEquals(2, area.intent.getIntExtra("context_from", 0));
        ActivityController<SelectCityActivity> c = Robolectric.buildActivity(SelectCityActivity.class, area.intent).setup();
        SelectCityActivityTest.tapHotCity(c.get(), "杭州");
        c.get().findViewById(R.id.bt_location).performClick();
        shadowOf(a).receiveResult(area.intent, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
        final JSONObject user = server.users.get(me);
        waitFor("city saved", () -> "杭州".equals(UserHomeActivityTest.text(a, R.id.textcity)) && "杭州".equals(user.optString("city")));
        assertEquals("浙江", user.getString("province"));
    }

    /** The device's media store, which the platform asks to scan a camera's file:// output (targetSdk 17). */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void avatarFromCameraIsUploadedAndShown() throws Exception {
        final int me = login();
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        final UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitFor("profile", () -> UserInfoActivity.getUserItem(a) != null);
        a.findViewById(R.id.headicon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.takephoto).performClick();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream out = new FileOutputStream(new File(output.getPath()));
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor("upload", () -> a.getString(R.string.toast_image_upload_success).equals(toast())
                && server.users.get(me).optString("head_url").length() > 0);
        final String path = server.users.get(me).getString("head_url").substring(server.host().length());
        waitFor("new avatar fetched", () -> server.last(path) != null);
    }
}
