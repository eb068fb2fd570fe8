/*
 * Handles the cancel button of the password recovery screen by opening the activity's give-up
 * dialog on the step that is currently shown.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.ForgotPasswordActivity;

public class CancelButtonListener implements View.OnClickListener {
  final ForgotPasswordActivity activity;

  public CancelButtonListener(ForgotPasswordActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    // Each step shows its own give-up text, and on any other step cancel does nothing.
    if (ForgotPasswordActivity.getVerifyLayout(this.activity).getVisibility() == View.VISIBLE) {
      // Verify is tested first, so if both layouts were visible at once the find-password text
      // would win over the set-password one.
      this.activity.showGiveUpDialog(this.activity, this.activity.getString(R.string.confirm_give_up_find_pwd));
    } else if (ForgotPasswordActivity.getResetPwdLayout(this.activity).getVisibility() == View.VISIBLE)
      this.activity.showGiveUpDialog(this.activity, this.activity.getString(R.string.confirm_give_up_set_pwd));
  }
}
