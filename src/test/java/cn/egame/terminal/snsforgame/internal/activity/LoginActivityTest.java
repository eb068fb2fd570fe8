/*
 * Tests the login screen against the test server. The first test moves from a password refused
 * locally, before any token request, through the show-password toggle and a wrong password, to a
 * login that finishes with RESULT_OK, sets the user id and remembers the phone number. The others
 * cover an empty name, token and user-info failures, and the register and forgot-password links,
 * each of which finishes the login screen.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.AuthSession;
import cn.egame.terminal.snsforgame.activitylisteners.ToastHelper;

public class LoginActivityTest extends AccountTestBase {
    @Test
    public void logsInWithPhoneAndPassword() throws Exception {
        final JSONObject user = phoneUser("13800138000", "secret1");
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(app().getString(R.string.login_titlebar_text), title(activity));
        // The spaces around the number are expected to be trimmed, as the prefilled name checked
        // at the end shows.
        type(activity, R.id.login_username, " 13800138000 ");
        type(activity, R.id.login_password, "12345");
        // "12345" is refused on the device with a wrong-password toast, and no access_token
        // request is made.
        click(activity, R.id.login_ok);
        assertEquals(app().getString(R.string.register_toast_password_wrong), toast());
        assertEquals(null, server.last("/oauth/access_token"));

        // Each click on the check box swaps the input type between visible and hidden password and
        // shows a matching toast.
        click(activity, R.id.login_password_chk);
        EditText password = (EditText) activity.findViewById(R.id.login_password);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        assertEquals(app().getString(R.string.show_password_tips), toast());
        click(activity, R.id.login_password_chk);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        assertEquals(app().getString(R.string.hide_password_tips), toast());

        type(activity, R.id.login_password, "secret2");
        click(activity, R.id.login_ok);
        // A wrong password reaches the server and fails with the account-error toast; the screen
        // stays open.
        waitToast(R.string.login_toast_failed_account_error);
        assertFalse(activity.isFinishing());

        type(activity, R.id.login_password, "secret1");
        click(activity, R.id.login_ok);
        waitFor("login", () -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(app().getString(R.string.login_toast_success), toast());
        // Success stores the server's user id and marks the session as a phone login.
        assertEquals(user.getInt("id"), EgameSnsApp.getUserId());
        assertTrue(AuthSession.isPhoneLogin(activity));
        // A new login screen is prefilled with the trimmed number from the last login.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800138000", text(again, R.id.login_username));
    }

    @Test
    public void emptyNameAndServerFailure() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.login_password, "secret1");
        click(activity, R.id.login_ok);
        assertEquals(app().getString(R.string.login_toast_username_wrong), toast());
        // With the token request failing, the network-error toast appears and the screen stays
        // open.
        server.failures.put("/oauth/access_token", -1);
        type(activity, R.id.login_username, "13800138000");
        click(activity, R.id.login_ok);
        waitToast(R.string.login_toast_failed_net_error);
        assertFalse(activity.isFinishing());
        // a token, but user info without the user: not logged in
        phoneUser("13800138000", "secret1");
        server.failures.remove("/oauth/access_token");
        // Now the token request succeeds but user info fails, and this must still give the
        // network-error toast without finishing.
        server.failures.put("/api/v1/user/info.json", 0);
        // The toast record and ToastHelper's lastResId are reset so that the same message can be
        // detected again by waitToast.
        ShadowToast.reset();
        setStatic(ToastHelper.class, "lastResId", -1);
        click(activity, R.id.login_ok);
        waitToast(R.string.login_toast_failed_net_error);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void linksOpenRegisterAndForgotPassword() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each link starts its screen and finishes the login screen, so the second link needs a
        // fresh activity.
        click(activity, R.id.login_to_register);
        assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity, R.id.forgot_pwd);
        assertEquals(ForgotPasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
