/*
 * Registration screen tests. For a new phone user the flow goes phone, SMS code, password, done. A
 * registered number and a wrong code lead to a resend. A device user sets a password through the
 * SMS channel, and when that channel fails the screen falls back to phone registration. sendCode
 * opens a fresh screen and submits a number. The server's records, tokens and last calls confirm
 * what the screen sent.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.AuthSession;

public class RegisterActivityTest extends AccountTestBase {
    private static final String PHONE = "13900139000";

    /**
     * A fresh screen is set up for every call, so each number starts from a clean state.
     */
    private RegisterActivity sendCode(String phone) throws Exception {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.register_username, phone);
        click(a, R.id.register_ok);
        return a;
    }

    @Test
    public void registersByPhoneWithTheCodeFromTheSms() throws Exception {
        // "abc" is not a phone number: the screen shows a toast and never calls send_code.
        RegisterActivity a = sendCode("abc");
        assertEquals(app().getString(R.string.register_down_titlebar_text), title(a));
        assertEquals(app().getString(R.string.register_toast_phone_wrong), toast());
        assertNull(server.last("/api/v1/user/phone/send_code.json"));
        // Unticking the agreement disables OK, and the second tick enables it again for the next
        // step.
        click(a, R.id.register_chk_agreement);
        assertFalse(a.findViewById(R.id.register_ok).isEnabled());
        click(a, R.id.register_chk_agreement);

        type(a, R.id.register_username, PHONE);
        click(a, R.id.register_ok);
        until("verify step", () -> shown(a, R.id.register_verify) && !shown(a, R.id.register_doing)
                && title(a).equals(app().getString(R.string.register_title3)));
        // The masked number keeps the first three and last four digits of 13900139000.
        assertEquals("验证码已发送至 139****9000", text(a, R.id.register_vc_to_phone));
        // The countdown shows 50 to 59 seconds at first, and resend stays disabled while it runs.
        waitFor("countdown", () -> text(a, R.id.register_vc_resend).matches("5\\d秒"));
        assertFalse(a.findViewById(R.id.register_vc_resend).isEnabled());

        String code = issuedCode(PHONE);
        // The SMS body wraps the issued code; the screen fills it in and moves on to the password
        // step by itself.
        receiveSms("蚂蚁屋验证码：" + code + "，10分钟内有效");
        until("set password step", () -> shown(a, R.id.register_set_password_layout) && !shown(a, R.id.register_verify)
                && title(a).equals(app().getString(R.string.register_title4)));
        assertEquals(code, text(a, R.id.register_vc));
        assertEquals("手机号 139****9000 验证成功，请设置密码", text(a, R.id.register_vc_success));

        type(a, R.id.register_set_password, "secret1");
        click(a, R.id.register_set_password_set);
        until("complete", () -> shown(a, R.id.register_complete) && !shown(a, R.id.register_set_password_layout));
        assertTrue(shown(a, R.id.iv_close));
        assertFalse(shown(a, R.id.iv_back));
        JSONObject user = server.users.get(EgameSnsApp.getUserId());
        assertEquals(PHONE, user.getString("phone"));
        assertEquals("secret1", user.getString("password"));
        // A phone registration leaves the session marked as a phone login.
        assertTrue(AuthSession.isPhoneLogin(a));

        click(a, R.id.register_go_to_info);
        assertEquals(UserInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void registeredNumberWrongCodeAndResend() throws Exception {
        phoneUser("13800138000", "secret1");
        // Submitting the already registered 13800138000 gives the "exists" toast.
        sendCode("13800138000");
        waitToast(R.string.register_exists);

        RegisterActivity a = sendCode(PHONE);
        until("verify step", () -> shown(a, R.id.register_verify));
        // Unlike the SMS in the first test, this one fills nothing in.
        receiveSms("示例平台验证码：" + issuedCode(PHONE));
        assertEquals("", text(a, R.id.register_vc));
        // Five digits keep the verify button disabled. Six digits enable it, but 000000 is not the
        // issued code, so there is an error toast and the screen stays on verify.
        type(a, R.id.register_vc, "12345");
        assertFalse(a.findViewById(R.id.register_vc_go_to_verify).isEnabled());
        type(a, R.id.register_vc, "000000");
        click(a, R.id.register_vc_go_to_verify);
        waitToast(R.string.register_toast_vc_error);
        assertTrue(shown(a, R.id.register_verify));

        // A countdown of 1 lets the resend become available without a long wait.
        RegisterActivity.setCountdown(a, 1);
        waitFor("resend", () -> a.findViewById(R.id.register_vc_resend).isEnabled()
                && text(a, R.id.register_vc_resend).equals(app().getString(R.string.register_vc_resend)));
        click(a, R.id.register_vc_resend);
        waitToast(R.string.register_toast_vc_resend);
        // A resend checks the number again through exists.json and restarts the countdown, which
        // disables the button.
        assertNotNull(server.last("/api/v1/user/phone/exists.json"));
        assertFalse(a.findViewById(R.id.register_vc_resend).isEnabled());
    }

    @Test
    public void deviceUserSetsAPasswordThroughTheSmsChannel() throws Exception {
        // A login without credentials makes a device user, which gets the upgrade variant of the
        // screen.
        login(null, null);
        int uid = EgameSnsApp.getUserId();
        EgameSnsApp.setNickName("玩家" + uid);
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertEquals(app().getString(R.string.register_up_titlebar_text), title(a));
        assertEquals("玩家" + uid + "，设置密码即可升级为正式帐号", text(a, R.id.register_title));
        // "12345" is rejected with the password toast, and "secret1" is accepted.
        type(a, R.id.register_password, "12345");
        click(a, R.id.register_ok);
        assertEquals(app().getString(R.string.register_toast_password_wrong), toast());

        type(a, R.id.register_password, "secret1");
        click(a, R.id.register_ok);
        until("complete", () -> shown(a, R.id.register_complete) && !shown(a, R.id.register_doing));
        assertEquals("secret1", server.users.get(uid).getString("password"));
        assertTrue(AuthSession.isHighLevel(a));
        // After the upgrade the new access token still maps to the same uid, and the sms_channel
        // call carried a token.
        assertEquals(uid, (int) server.tokens.get(AuthSession.getAccessToken(a)));
        assertNotNull(server.last("/api/v1/user/sms_channel.json").param("access_token"));
        assertEquals(uid, EgameSnsApp.getUserId());
    }

    @Test
    public void failedSmsChannelFallsBackToThePhone() throws Exception {
        login(null, null);
        // With sms_channel failing, the screen reports the error and restarts itself with
        // register_method set to true. The new screen shows the phone registration title.
        server.failures.put("/api/v1/user/sms_channel.json", -1);
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.register_password, "secret1");
        click(a, R.id.register_ok);
        waitToast(R.string.register_toast_up_error);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("register_method", false));
        assertTrue(a.isFinishing());
        a = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        assertEquals(app().getString(R.string.register_down_titlebar_text), title(a));
    }
}
