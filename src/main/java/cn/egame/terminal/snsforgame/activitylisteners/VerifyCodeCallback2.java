/*
 * Handles the answer to checking the SMS code: on success it closes the progress dialog and moves
 * the screen to step 2; on failure it logs the error and shows a toast picked by its code.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.app.ProgressDialog;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.ForgotPasswordActivity;

public class VerifyCodeCallback2 implements RecoveryListener {
  final ForgotPasswordActivity activity;
  private final ProgressDialog dialog;

  public VerifyCodeCallback2(ForgotPasswordActivity activity, ProgressDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onSuccess(int code) {
    this.dialog.dismiss();
    ForgotPasswordActivity.switchStep(this.activity, 2);
  }

  @Override
  public void onFailure(int errorcode, String errormessage) {
    this.dialog.dismiss();
    Logger.error("kyson", "verify error code:" + errorcode);
    // -10005 shows the wrong-code text, -10004 the unregistered-phone text and -10003 the network
    // error text; any other code gets the generic verify-failure text.
    switch (errorcode) {
      case -10005:
        ToastHelper.showShortRes(R.string.register_toast_vc_error);
        break;
      case -10004:
        ToastHelper.showShortRes(R.string.register_toast_phone_not_register);
        break;
      case -10003:
        ToastHelper.showShortRes(R.string.login_toast_failed_net_error);
        break;
      default:
        ToastHelper.showShortRes(R.string.verify_fail);
    }
  }
}
