/*
 * Callback for a resend of the verification code. Success toasts that the code was sent and
 * restarts the SMS observer; failure only shows a busy-network toast.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

public class ResendCodeCallback2 implements CompletionListener {
	final RegisterActivity activity;

public ResendCodeCallback2(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int responseCode) {
		ToastHelper.showShortRes(R.string.register_toast_vc_resend);
		RegisterActivity.startSmsObserverFor(this.activity);
	}

	@Override
	public void onFailure(int responseCode, String error) {
		ToastHelper.showShortRes(R.string.net_busy);
	}
}
