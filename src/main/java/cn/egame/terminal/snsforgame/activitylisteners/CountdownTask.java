/*
 * On each timer firing, posts one countdown tick to the activity's UI thread, because a TimerTask
 * runs on the timer's own thread.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.internal.activity.ForgotPasswordActivity;

import java.util.TimerTask;

public class CountdownTask extends TimerTask {
  final ForgotPasswordActivity activity;

  public CountdownTask(ForgotPasswordActivity activity) {
    this.activity = activity;
  }

  public void run() {
    this.activity.runOnUiThread(new CountdownTick(this));
  }
}
