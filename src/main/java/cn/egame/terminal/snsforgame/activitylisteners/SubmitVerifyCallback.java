/*
 * Completion callback for submitting a verification code; both outcomes dismiss the progress
 * dialog first. Success logs an action and shows the verify-success step, while failure only shows
 * the code-error toast.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.app.ProgressDialog;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

public class SubmitVerifyCallback implements CompletionListener {
	final RegisterActivity activity;

	public SubmitVerifyCallback(RegisterActivity activity,
			ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	private final ProgressDialog dialog;

	@Override
	public void onSuccess(int responseCode) {
		dialog.dismiss();
		LogReporter.logAction(this.activity, 21024);
		RegisterActivity.showVerifySuccessFor(this.activity);
	}

	@Override
	public void onFailure(int responseCode, String error) {
		dialog.dismiss();
		ToastHelper.showShortRes(R.string.register_toast_vc_error);
	}
}
