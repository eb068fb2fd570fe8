/*
 * Handles the answer to a request for a verification code: on success it records the phone number,
 * switches the screen to step 0 and starts watching incoming SMS; on failure it picks a toast by
 * error code.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.app.ProgressDialog;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.ForgotPasswordActivity;

public class PhoneVerifyCallback implements RecoveryListener {
  final ForgotPasswordActivity activity;
  private final ProgressDialog dialog;
  private final String phone;

  public PhoneVerifyCallback(ForgotPasswordActivity activity, ProgressDialog dialog, String phone) {
    this.activity = activity;
    this.dialog = dialog;
    this.phone = phone;
  }

  @Override
  public void onSuccess(int code) {
    this.dialog.dismiss();
    // The number is stored only after success, so a failed request leaves the activity's saved
    // number unchanged.
    ForgotPasswordActivity.setTelNumber(this.activity, this.phone);
    ForgotPasswordActivity.switchStep(this.activity, 0);
    ForgotPasswordActivity.startSmsObserver(this.activity);
  }

  @Override
  public void onFailure(int errorcode, String errormessage) {
    this.dialog.dismiss();
    Logger.error("kyson", "down verify error code:" + errorcode);
    // -10003 shows the network error text, -10004 the unknown-number text, -5 the wrong-phone
    // text, and any other code the generic failure text.
    switch (errorcode) {
      case -10003:
        ToastHelper.showShortRes(R.string.login_toast_failed_net_error);
        break;
      case -10004:
        ToastHelper.showShortRes(R.string.tel_not_exist);
        break;
      case -5:
        ToastHelper.showShortRes(R.string.register_toast_phone_wrong);
        break;
      default:
        ToastHelper.showShortRes(R.string.obtain_verify_fail);
    }
  }
}
