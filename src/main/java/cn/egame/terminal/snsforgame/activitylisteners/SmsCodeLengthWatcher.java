/*
 * Text watcher for the SMS-code field of the forgot-password screen. On each change it sets the
 * verify-now button's clickable and enabled flags together, based on the current text length.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.egame.terminal.snsforgame.internal.activity.ForgotPasswordActivity;

public class SmsCodeLengthWatcher implements TextWatcher {
  final ForgotPasswordActivity activity;

  public SmsCodeLengthWatcher(ForgotPasswordActivity activity) {
    this.activity = activity;
  }

  public void afterTextChanged(Editable s) {
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  /**
   * The verify-now button is enabled only at 6 or more characters of the SMS code. For example,
   * "12345" keeps it disabled and "123456" enables it. Empty input also disables it.
   */
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // TextUtils.isEmpty also covers null, so s.length() is only reached when there is text.
    if (TextUtils.isEmpty(s)) {
      ForgotPasswordActivity.getVerifyNowButton(this.activity).setClickable(false);
      ForgotPasswordActivity.getVerifyNowButton(this.activity).setEnabled(false);
    } else if (s.length() >= 6) {
      ForgotPasswordActivity.getVerifyNowButton(this.activity).setClickable(true);
      ForgotPasswordActivity.getVerifyNowButton(this.activity).setEnabled(true);
    } else {
      ForgotPasswordActivity.getVerifyNowButton(this.activity).setClickable(false);
      ForgotPasswordActivity.getVerifyNowButton(this.activity).setEnabled(false);
    }
  }
}
