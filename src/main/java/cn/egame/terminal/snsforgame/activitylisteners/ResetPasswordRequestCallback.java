/*
 * Login listener for the automatic login after a password reset: success syncs the account, logs
 * action 21034, shows a toast and closes the recovery screen; failure goes back to the owner as
 * -10001.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.R;

 class ResetPasswordRequestCallback implements LoginListener {
  final ResetPasswordCallback2 owner;

  ResetPasswordRequestCallback(ResetPasswordCallback2 owner) {
    this.owner = owner;
  }

  @Override
  public void onLoginSuccess() {
    SnsHandler.syncAccount();
    LogReporter.logAction(this.owner.activity, 21034);
    ToastHelper.showShortRes(R.string.set_pwd_success);
    this.owner.activity.finish();
  }

  @Override
  public void onLoginFailed(AuthException error, int platform) {
    this.owner.onFailure(-10001, error.getLocalizedMessage());
  }
}
