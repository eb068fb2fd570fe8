/*
 * Handles the answer to setting a new password: on success it logs in at once with the stored
 * phone number and the new password; on failure it picks a toast by error code.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.app.ProgressDialog;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.ForgotPasswordActivity;

public class ResetPasswordCallback2 implements RecoveryListener {
  final ForgotPasswordActivity activity;
  private final ProgressDialog dialog;
  private final String password;

  public ResetPasswordCallback2(ForgotPasswordActivity activity, ProgressDialog dialog, String password) {
    this.activity = activity;
    this.dialog = dialog;
    this.password = password;
  }

  @Override
  public void onSuccess(int code) {
    this.dialog.dismiss();
    // The client id is turned into a string for the login request; ResetPasswordRequestCallback
    // handles the login result and reports a failed login back through onFailure with -10001,
    // which lands in the default reset-failure toast.
    LoginRequest loginRequest = new LoginRequest(EgameSnsApp.getApp(), new StringBuilder(String.valueOf(EgameSnsApp.getClientId())).toString(), EgameSnsApp.getClientSecret(), ForgotPasswordActivity.getTelNumber(this.activity), this.password, "10120102");
    loginRequest.login(new ResetPasswordRequestCallback(this));
  }

  @Override
  public void onFailure(int errorcode, String errormessage) {
    this.dialog.dismiss();
    Logger.error("kyson", "reset password error code:" + errorcode);
    switch (errorcode) {
      case -5:
        ToastHelper.showShortRes(R.string.reset_pwd_toast_format_wrong);
        break;
      case -10003:
        ToastHelper.showShortRes(R.string.login_toast_failed_net_error);
        break;
      default:
        ToastHelper.showShortRes(R.string.reset_pwd_fail);
    }
  }
}
