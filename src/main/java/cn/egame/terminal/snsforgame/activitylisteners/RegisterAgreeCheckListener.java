/*
 * Check-change listener for the registration screen that shows or hides the characters in its
 * password input, following the new checked state.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.widget.CompoundButton;

import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

public class RegisterAgreeCheckListener implements CompoundButton.OnCheckedChangeListener {
	final RegisterActivity activity;

public RegisterAgreeCheckListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		RegisterActivity.togglePasswordVisibilityFor(this.activity, RegisterActivity.getPasswordInput(this.activity),
				isChecked);
	}
}
