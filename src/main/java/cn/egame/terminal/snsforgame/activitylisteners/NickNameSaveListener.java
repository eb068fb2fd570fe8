/*
 * Save button handler for the nickname editor; it delegates to saveNickName, which the confirm
 * dialog's button also calls.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.EditNickNameActivity;

public class NickNameSaveListener implements View.OnClickListener {
  final EditNickNameActivity activity;

  public NickNameSaveListener(EditNickNameActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    EditNickNameActivity.saveNickName(this.activity);
  }
}
