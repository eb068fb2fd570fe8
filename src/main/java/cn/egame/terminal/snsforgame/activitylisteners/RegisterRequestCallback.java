/*
 * Login callback used right after a registration submit. It dismisses the progress dialog shown
 * for both requests. Success then syncs the account and slides on from the set-password layout;
 * failure toasts a busy network and logs the error under SNS_SDK.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.app.ProgressDialog;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

class RegisterRequestCallback implements LoginListener {
	final RegisterSubmitCallback parent;

	RegisterRequestCallback(RegisterSubmitCallback parent, ProgressDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	private final ProgressDialog dialog;

	@Override
	public void onLoginSuccess() {
		dialog.dismiss();
		SnsHandler.syncAccount();
		RegisterActivity.slideToCompleteFor(this.parent.activity, RegisterActivity.getSetPasswordLayout(this.parent.activity));
	}

	@Override
	public void onLoginFailed(AuthException exception, int responseCode) {
		dialog.dismiss();
		ToastHelper.showShortRes(R.string.net_busy);
		Logger.log("SNS_SDK", exception.getLocalizedMessage());
	}
}
