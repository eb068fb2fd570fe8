/*
 * Handles the reply to the password-reset request. doInBackground turns the response into a token
 * only when its "code" is 0, and keeps the code either way. onSuccess then reports a failure
 * chosen from that code, or saves the token and marks the session as a high-level phone login.
 * Request failures go to the listener as -10003.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordCallback implements AsyncCallback2 {
    final PasswordRecovery recovery;
    private final RecoveryListener listener;
    private int code = 0;

    ResetPasswordCallback(PasswordRecovery recovery, RecoveryListener listener) {
        this.recovery = recovery;
        this.listener = listener;
    }

    public AccessToken parseToken(String response) throws org.json.JSONException {
        JSONObject info = new JSONObject(response);
        // A response without "code" counts as -10001, the generic failure.
        code = info.optInt("code", -10001);

        // With code 0, a missing "ext" throws JSONException. Missing token keys inside "ext" make
        // fromJson return null, which ends as -10001.
        if (code == 0)
            return AccessToken.fromJson(info.getJSONObject("ext"));

        return null;
    }

    public void handleToken(AccessToken token) {
        if (token == null) {
            // Example: code -5 reports the password-format message. Any other code, or code 0 with
            // incomplete "ext", reports -10001.
            if (code == -5) {
                listener.onFailure(-5, "Password format is wrong. Please check it again.");
            } else {
                listener.onFailure(-10001, "Reset password failed.");
            }

        } else {
            AuthSession.setToken(recovery.context, token);
            // The phone doubles as the account name, and login type 2 makes isPhoneLogin true.
            AuthSession.setPhone(recovery.context, recovery.phone);
            AuthSession.setAccountName(recovery.context, recovery.phone);
            AuthSession.setLoginType(recovery.context, 2);
            AuthSession.setHighLevel(recovery.context, true);
            listener.onSuccess(0);
        }
    }

    @Override
    public void onSuccess(Object object) {
        handleToken((AccessToken) object);
    }

    @Override
    public Object doInBackground(Object object) throws JSONException {
        return parseToken((String) object);
    }

    @Override
    public void onFailed(ApiException e) {
        listener.onFailure(-10003, e.getLocalizedMessage());
    }
}
