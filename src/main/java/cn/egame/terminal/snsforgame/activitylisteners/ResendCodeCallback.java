/*
 * Handles the answer to resending the SMS code: success shows a toast and restarts the SMS
 * observer so the new code can be filled in; failure logs and shows a toast.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.ForgotPasswordActivity;

public class ResendCodeCallback implements RecoveryListener {
  final ForgotPasswordActivity activity;

  public ResendCodeCallback(ForgotPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(int code) {
    ToastHelper.showShortRes(R.string.register_toast_vc_resend);
    ForgotPasswordActivity.startSmsObserver(this.activity);
  }

  @Override
  public void onFailure(int errorcode, String errormessage) {
    Logger.error("kyson", "resend verify error code:" + errorcode + "---" + errormessage);
    // Only -10003 gets its own network error text; every other code shares the generic failure
    // message.
    switch (errorcode) {
      case -10003:
        ToastHelper.showShortRes(R.string.login_toast_failed_net_error);
        break;
      default:
        ToastHelper.showShortRes(R.string.obtain_verify_fail);
    }
  }
}
