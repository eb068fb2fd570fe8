/*
 * One UI-thread step of the resend countdown: it lowers the activity's remaining seconds by one,
 * shows them on the resend button, and restores the button at zero.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.widget.Button;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.ForgotPasswordActivity;

class CountdownTick implements Runnable {
  final CountdownTask task;

  CountdownTick(CountdownTask task) {
    this.task = task;
  }

  public void run() {
    if ((ForgotPasswordActivity.getResendButton(this.task.activity) != null) && (ForgotPasswordActivity.getCountdownSeconds(this.task.activity) > 0)) {
      Button resendButton = ForgotPasswordActivity.getResendButton(this.task.activity);
      // Example: with 5 seconds left, the count becomes 4 and the button reads 4 followed by 秒.
      int seconds = ForgotPasswordActivity.getCountdownSeconds(this.task.activity) - 1;
      ForgotPasswordActivity.setCountdownSeconds(this.task.activity, seconds);
      resendButton.setText(String.valueOf(seconds) + "秒" );
    }
    // Tested after the decrement, so the tick that reaches zero restores the resend text at once,
    // and every later tick at zero sets it again.
    if (ForgotPasswordActivity.getCountdownSeconds(this.task.activity) == 0) {
      ForgotPasswordActivity.getResendButton(this.task.activity).setText(R.string.register_vc_resend);
      ForgotPasswordActivity.getResendButton(this.task.activity).setClickable(true);
      ForgotPasswordActivity.getResendButton(this.task.activity).setEnabled(true);
    }
  }
}
