/*
 * Listener on the login screen's password toggle. It holds the activity and forwards each change
 * to the activity's static setPasswordVisible, keeping no state of its own.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.widget.CompoundButton;

import cn.egame.terminal.snsforgame.internal.activity.LoginActivity;

/**
 * Passes the checkbox state to setPasswordVisible on every change.
 */
public class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
    final LoginActivity activity;

    public PasswordToggleListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean visible) {
        LoginActivity.setPasswordVisible(this.activity, visible);
    }
}
