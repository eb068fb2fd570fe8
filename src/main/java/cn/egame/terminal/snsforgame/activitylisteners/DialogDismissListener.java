/*
 * Dialog button handler that just closes the dialog it belongs to, leaving the recovery screen on
 * whatever step it shows.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.DialogInterface;

import cn.egame.terminal.snsforgame.internal.activity.ForgotPasswordActivity;

public class DialogDismissListener implements DialogInterface.OnClickListener {
  final ForgotPasswordActivity activity;

  public DialogDismissListener(ForgotPasswordActivity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int id) {
    dialog.dismiss();
  }
}
