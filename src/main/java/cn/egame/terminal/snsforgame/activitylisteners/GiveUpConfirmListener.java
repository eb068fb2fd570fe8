/*
 * Confirm button of the give-up dialog: it ends the password recovery screen and opens the login
 * screen, so abandoning recovery always returns the user to login.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.DialogInterface;
import android.content.Intent;

import cn.egame.terminal.snsforgame.internal.activity.ForgotPasswordActivity;
import cn.egame.terminal.snsforgame.internal.activity.LoginActivity;

public class GiveUpConfirmListener implements DialogInterface.OnClickListener {
  final ForgotPasswordActivity activity;

  public GiveUpConfirmListener(ForgotPasswordActivity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int id) {
    this.activity.finish();
    this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
  }
}
