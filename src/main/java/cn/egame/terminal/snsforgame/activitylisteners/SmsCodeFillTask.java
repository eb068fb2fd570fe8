/*
 * UI-thread step that writes the code taken from an SMS into the verification field and then
 * cancels the SMS observer once it is filled.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.internal.activity.ForgotPasswordActivity;

class SmsCodeFillTask implements Runnable {
  final SmsCodeListener listener;
  private final String code;

  SmsCodeFillTask(SmsCodeListener listener, String code) {
    this.listener = listener;
    this.code = code;
  }

  public void run() {
    ForgotPasswordActivity.getSmsCodeEdit(this.listener.activity).setText(this.code);
    ForgotPasswordActivity.getSmsObserver(this.listener.activity).cancel();
  }
}
