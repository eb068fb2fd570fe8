/*
 * Walks the three steps of the password reset: entering the phone number, verifying the SMS code
 * and setting a new password. It checks when the buttons are enabled, the masked number text, the
 * countdown and resend, and filling the code from an incoming SMS. It also checks the give-up
 * dialogs shown on back and close, and that the final reset sends a POST with the password kept
 * out of the query and then logs the user in. The helpers type a number and ask for a code, check
 * the latest dialog's title, and check that leaving goes to the login screen.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import standin.Request;

public class ForgotPasswordActivityTest extends AccountTestBase {
    private static final String PHONE = "13800138000";

    /**
     * Returns the same activity so a freshly built one can be wrapped inline.
     */
    private ForgotPasswordActivity obtainCode(ForgotPasswordActivity a, String phone) throws Exception {
        type(a, R.id.tel_edittext, phone);
        click(a, R.id.obtain_sms_code_btn);
        return a;
    }

    /**
     * The latest dialog is the one opened by the last tap or key; it must be showing and have the
     * expected title.
     */
    private static Dialog giveUpDialog(int titleRes) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(app().getString(titleRes), ((TextView) d.findViewById(R.id.title)).getText().toString());
        return d;
    }

    /**
     * Leaving from the first step, or giving up later, finishes this screen and starts
     * LoginActivity.
     */
    private static void assertLoginOpened(ForgotPasswordActivity a) {
        assertTrue(a.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetsThePasswordWithTheCodeFromTheSms() throws Exception {
        JSONObject user = phoneUser(PHONE, "oldpwd1");
        ForgotPasswordActivity a = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        assertTrue(shown(a, R.id.tel_not_exist_lin));
        type(a, R.id.tel_edittext, "1380013800");
        // Ten digits keep the button disabled; the eleven-digit PHONE enables it.
        assertFalse(a.findViewById(R.id.obtain_sms_code_btn).isEnabled());
        obtainCode(a, PHONE);
        waitFor("verify step", () -> shown(a, R.id.obtain_verify_lin) && !shown(a, R.id.tel_not_exist_lin));
        // The number is masked to its first three and last four digits, so 13800138000 becomes
        // 138****8000.
        assertEquals("验证码已发送至 138****8000，请查收短信", text(a, R.id.pwd_send_txt));
        // The countdown starts near a minute; the pattern matches 50 to 59 seconds.
        waitFor("countdown", () -> text(a, R.id.resend_verify_code_btn).matches("5\\d秒"));

        // Shortening the countdown to one second lets the resend button enable without waiting a
        // minute.
        ForgotPasswordActivity.setCountdownSeconds(a, 1);
        waitFor("resend", () -> a.findViewById(R.id.resend_verify_code_btn).isEnabled());
        click(a, R.id.resend_verify_code_btn);
        waitToast(R.string.register_toast_vc_resend);
        // A resend checks again that the number exists.
        assertNotNull(server.last("/api/v1/user/phone/exists.json"));

        // The activity reads the code out of the incoming SMS text, fills the code field and
        // enables verify.
        receiveSms("示例平台验证码：" + issuedCode(PHONE) + "，10分钟内有效");
        assertEquals(issuedCode(PHONE), text(a, R.id.edit_sms_code));
        assertTrue(a.findViewById(R.id.verify_now_btn).isEnabled());
        click(a, R.id.verify_now_btn);
        waitFor("reset step", () -> shown(a, R.id.reset_pwd_lin) && !shown(a, R.id.obtain_verify_lin));
        assertEquals(app().getString(R.string.reset_pwd), title(a));
        // The reset step hides the back arrow; the hardware back key asks to give up instead.
        assertFalse(shown(a, R.id.iv_back));
        assertEquals("手机号 138****8000 验证成功，请设置新密码", text(a, R.id.verify_success_txt));
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog d = giveUpDialog(R.string.confirm_give_up_set_pwd);
        // The negative choice closes the dialog and keeps the user on the reset step.
        d.findViewById(R.id.negative).performClick();
        assertFalse(d.isShowing());

        type(a, R.id.edit_pwd_edittext, "abc123");
        type(a, R.id.reset_twice_edittext, "abc12");
        // The button's state follows the lengths of the inputs, not whether they match: a
        // 5-character confirmation keeps it off.
        assertFalse(a.findViewById(R.id.verify_success_ok_btn).isEnabled());
        type(a, R.id.reset_twice_edittext, "abc124");
        // A 6-character confirmation turns the button on even though it differs, and the mismatch
        // is reported only on the tap.
        assertTrue(a.findViewById(R.id.verify_success_ok_btn).isEnabled());
        click(a, R.id.verify_success_ok_btn);
        assertEquals(app().getString(R.string.pwd_confirm_wrong), toast());

        type(a, R.id.edit_pwd_edittext, "newpwd1");
        type(a, R.id.reset_twice_edittext, "newpwd1");
        click(a, R.id.verify_success_ok_btn);
        waitFor("reset and login", () -> a.isFinishing());
        assertEquals(app().getString(R.string.set_pwd_success), toast());
        assertEquals("newpwd1", user.getString("password"));
        // the new password and the code go in a POST form, not in the URL
        Request reset = server.last("/api/v1/user/info/find_password_by_phone.json");
        assertEquals("POST", reset.method);
        assertFalse(String.valueOf(reset.query).contains("password"));
        // After the reset, the app is logged in as the user whose password changed.
        assertEquals(user.getInt("id"), EgameSnsApp.getUserId());
    }

    @Test
    public void backAndCloseOnEachStep() throws Exception {
        phoneUser(PHONE, "oldpwd1");
        ForgotPasswordActivity first = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        click(first, R.id.iv_back);
        // On the first step, back returns straight to login without asking.
        assertLoginOpened(first);

        ForgotPasswordActivity a = obtainCode(Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get(), PHONE);
        waitFor("verify step", () -> shown(a, R.id.obtain_verify_lin));
        click(a, R.id.iv_close);
        Dialog d = giveUpDialog(R.string.confirm_give_up_find_pwd);
        d.findViewById(R.id.negative).performClick();
        // Declining the close dialog keeps the verify step.
        assertTrue(shown(a, R.id.obtain_verify_lin));
        click(a, R.id.iv_back);
        assertTrue(shown(a, R.id.tel_not_exist_lin));
        // Back from the verify step returns to the phone step and keeps the number already typed.
        assertEquals(PHONE, text(a, R.id.tel_edittext));

        click(a, R.id.obtain_sms_code_btn);
        waitFor("verify step", () -> shown(a, R.id.obtain_verify_lin));
        // The hardware back key on the verify step goes back without a dialog, just as the arrow
        // does.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shown(a, R.id.tel_not_exist_lin));
        click(a, R.id.obtain_sms_code_btn);
        waitFor("verify step", () -> shown(a, R.id.obtain_verify_lin));
        // asked three times: one SMS observer is left
        assertEquals(1, shadowOf(a.getContentResolver()).getContentObservers(Uri.parse("content://sms")).size());
        click(a, R.id.iv_close);
        // Confirming the dialog gives up the reset and returns to login.
        giveUpDialog(R.string.confirm_give_up_find_pwd).findViewById(R.id.positive).performClick();
        assertLoginOpened(a);
    }

    @Test
    public void unknownNumberAndWrongCode() throws Exception {
        phoneUser(PHONE, "oldpwd1");
        ForgotPasswordActivity a = obtainCode(Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get(), "13700137000");
        waitToast(R.string.tel_not_exist);
        // An unknown number shows the toast and stays on the phone step.
        assertTrue(shown(a, R.id.tel_not_exist_lin));
        obtainCode(a, PHONE);
        waitFor("verify step", () -> shown(a, R.id.obtain_verify_lin));
        type(a, R.id.edit_sms_code, "000000");
        click(a, R.id.verify_now_btn);
        waitToast(R.string.register_toast_vc_error);
        // A wrong code shows the error toast and keeps the verify step.
        assertTrue(shown(a, R.id.obtain_verify_lin));
    }
}
