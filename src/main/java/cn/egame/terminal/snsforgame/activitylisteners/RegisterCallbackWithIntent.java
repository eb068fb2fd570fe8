/*
 * Completion callback for a registration request made behind a progress dialog. Success syncs the
 * account, slides the screen from the doing view to completion and logs an action. Failure shows a
 * toast and restarts the registration screen.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.app.ProgressDialog;
import android.content.Intent;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

public class RegisterCallbackWithIntent implements CompletionListener {
	final RegisterActivity activity;

	public RegisterCallbackWithIntent(RegisterActivity activity,
			ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	private final ProgressDialog dialog;

	@Override
	public void onSuccess(int responseCode) {
		dialog.dismiss();
		SnsHandler.syncAccount();
		RegisterActivity.slideToCompleteFor(this.activity, RegisterActivity.getDoingView(this.activity));
		LogReporter.logAction(this.activity, 21022);
	}

	@Override
	public void onFailure(int responseCode, String error) {
		dialog.dismiss();
		ToastHelper.showLongRes(
				R.string.register_toast_up_error);
		// The new screen is started with register_method set to true before this one finishes.
		this.activity.startActivity(new Intent(this.activity, RegisterActivity.class).putExtra("register_method", true));
		this.activity.finish();
	}
}
