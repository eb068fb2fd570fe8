/*
 * Dialog button handler that saves the edited nickname through saveNickName, the same routine the
 * save button calls, so both paths behave alike.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.DialogInterface;

import cn.egame.terminal.snsforgame.internal.activity.EditNickNameActivity;

public class NickNameConfirmDialogListener implements DialogInterface.OnClickListener {
  final EditNickNameActivity activity;

  public NickNameConfirmDialogListener(EditNickNameActivity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
    EditNickNameActivity.saveNickName(this.activity);
  }
}
