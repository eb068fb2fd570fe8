/*
 * Callback for the request that sends a verification code; both outcomes close the progress dialog
 * first. Success slides to the verify step and starts watching SMS for the code.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.app.ProgressDialog;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

// 验证码请求成功后的回调函数
public class VerifyCodeCallback3 implements CompletionListener {
	final RegisterActivity activity;

	public VerifyCodeCallback3(RegisterActivity activity,
			ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	private final ProgressDialog dialog;

	@Override
	public void onSuccess(int responseCode) {
		dialog.dismiss();
		RegisterActivity.slideToVerifyFor(this.activity);
		RegisterActivity.startSmsObserverFor(this.activity);
	}

	@Override
	public void onFailure(int responseCode, String error) {
		dialog.dismiss();
		// -10006 maps to the already-registered message, -5 to the bad-phone message, and anything
		// else to the busy-network one.
		if (responseCode == -10006) {
			ToastHelper.showShortRes(
					R.string.register_exists);
		} else if (responseCode == -5) {
			//手机号码格式错误
			ToastHelper.showShortRes(
					R.string.register_toast_phone_wrong);
		} else {
			ToastHelper.showShortRes(R.string.net_busy);
		}
	}
}
