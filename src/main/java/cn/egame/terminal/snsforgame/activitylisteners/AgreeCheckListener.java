/*
 * Bridges a check box to the registration screen. Each check change shows or hides the characters
 * of the set-password input, following the checked state.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.widget.CompoundButton;

import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

public class AgreeCheckListener implements CompoundButton.OnCheckedChangeListener {
	final RegisterActivity activity;

public AgreeCheckListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		RegisterActivity.togglePasswordVisibilityFor(this.activity, RegisterActivity.getSetPasswordInput(this.activity),
				isChecked);
	}
}
