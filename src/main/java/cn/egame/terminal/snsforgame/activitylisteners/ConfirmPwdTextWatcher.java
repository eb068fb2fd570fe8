package cn.egame.terminal.snsforgame.activitylisteners;

import android.text.Editable;
import android.text.TextWatcher;

import cn.egame.terminal.snsforgame.internal.activity.ForgotPasswordActivity;

public class ConfirmPwdTextWatcher implements TextWatcher {
  final ForgotPasswordActivity activity;

  public ConfirmPwdTextWatcher(ForgotPasswordActivity activity) {
    this.activity = activity;
  }

  public void afterTextChanged(Editable s) {
  }

  public void beforeTextChanged(CharSequence s, int start,
      int count, int after) {
  }

  /**
   * Each change of the repeated password re-checks both fields for the reset button.
   */
  public void onTextChanged(CharSequence s, int start, int before,
      int count) {
    ForgotPasswordActivity.updateResetButtonState(this.activity);
  }
}
