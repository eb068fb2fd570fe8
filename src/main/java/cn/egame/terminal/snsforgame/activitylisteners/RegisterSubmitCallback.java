/*
 * Completion callback for the password submit in registration. On success it logs in at once with
 * the stored phone and the password given here, passing the still-open dialog on to
 * RegisterRequestCallback. On failure it closes the dialog and picks a toast by response code.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.app.ProgressDialog;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

public class RegisterSubmitCallback implements CompletionListener {
	final RegisterActivity activity;

	public RegisterSubmitCallback(RegisterActivity activity, String password,
			ProgressDialog dialog) {
		this.activity = activity;
		this.password = password;
		this.dialog = dialog;
	}

	private final ProgressDialog dialog;
	private final String password;

	@Override
	public void onSuccess(int responseCode) {
		LoginRequest loginRequest = new LoginRequest(this.activity.getApplicationContext(),
				EgameSnsApp.getClientId() + "", EgameSnsApp.getClientSecret(),
				RegisterActivity.getPhone(this.activity), this.password, "10120102");
		loginRequest.login(new RegisterRequestCallback(this, dialog));
	}

	@Override
	public void onFailure(int responseCode, String error) {
		dialog.dismiss();
		// -5 gets the format-wrong message and every other code gets the busy-network one; the
		// error is logged in both cases.
		if (responseCode == -5) {
			ToastHelper.showShortRes(
					R.string.reset_pwd_toast_format_wrong);
		} else
			ToastHelper.showShortRes(R.string.net_busy);
		Logger.log("SNS_SDK", error);
	}
}
