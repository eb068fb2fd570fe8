/*
 * Enables the obtain-code button only while the phone field holds exactly 11 characters not
 * starting with 0; only onTextChanged does any work.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.text.Editable;
import android.text.TextWatcher;

import cn.egame.terminal.snsforgame.internal.activity.ForgotPasswordActivity;

public class PhoneNumberWatcher implements TextWatcher {
  final ForgotPasswordActivity activity;

  public PhoneNumberWatcher(ForgotPasswordActivity activity) {
    this.activity = activity;
  }

  public void afterTextChanged(Editable s) {
  }

  public void beforeTextChanged(CharSequence s, int start,
      int count, int after) {
  }

  public void onTextChanged(CharSequence s, int start, int before,
      int count) {
    // Example: 12345678901 enables the button, while 10 digits or 01234567890 disable it; an empty
    // field fails the length test first, so charAt(0) is never reached.
    if ((s.length() != 11) || (s.charAt(0) == '0')) {
      ForgotPasswordActivity.getObtainCodeButton(this.activity).setClickable(false);
      ForgotPasswordActivity.getObtainCodeButton(this.activity).setEnabled(false);
    } else {
      ForgotPasswordActivity.getObtainCodeButton(this.activity).setClickable(true);
      ForgotPasswordActivity.getObtainCodeButton(this.activity).setEnabled(true);
    }
  }
}
