/*
 * Cancel button handler for the nickname editor that hands the exit decision to the activity's
 * confirmExit routine rather than closing the screen itself.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.EditNickNameActivity;

public class NickNameCancelListener implements View.OnClickListener {
  final EditNickNameActivity activity;

  public NickNameCancelListener(EditNickNameActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    EditNickNameActivity.confirmExit(this.activity);
  }
}
