package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Intent;
import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.ForgotPasswordActivity;
import cn.egame.terminal.snsforgame.internal.activity.LoginActivity;

public class BackButtonListener implements View.OnClickListener {
  final ForgotPasswordActivity activity;

  public BackButtonListener(ForgotPasswordActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    // On the verify step, back returns to the phone step. Otherwise it leaves for the login
    // screen.
    if (ForgotPasswordActivity.getVerifyLayout(this.activity).getVisibility() == View.VISIBLE) {
      ForgotPasswordActivity.restoreTelStep(this.activity);
    } else {
      this.activity.finish();
      this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
    }
  }
}
