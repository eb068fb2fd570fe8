/*
 * Checks each incoming SMS, and for messages that start with the expected prefix extracts six
 * digits and posts them to the UI thread.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.text.TextUtils;

import cn.egame.terminal.snsforgame.internal.activity.ForgotPasswordActivity;

public class SmsCodeListener implements SmsListener {
  final ForgotPasswordActivity activity;

  public SmsCodeListener(ForgotPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSmsRead(String message) {
    if (message.startsWith("示例平台验证码")) {
      String code = StringUtil.extractSixDigits(message);
      // A message with the prefix but no six-digit code is dropped silently.
      if (!TextUtils.isEmpty(code))
        this.activity.runOnUiThread(new SmsCodeFillTask(this, code));
    }
  }
}
