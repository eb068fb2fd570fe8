/*
 * Dialog button handler for leaving the nickname editor: it closes the edit activity without
 * saving the nickname.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.DialogInterface;

import cn.egame.terminal.snsforgame.internal.activity.EditNickNameActivity;

public class NickNameCancelDialogListener implements DialogInterface.OnClickListener {
  final EditNickNameActivity activity;

  public NickNameCancelDialogListener(EditNickNameActivity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
    this.activity.finish();
  }
}
