/*
 * Ties the registration screen's OK button to a check box. Checking makes the button enabled and
 * clickable and unchecking turns both off, with the two flags always set together.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.widget.CompoundButton;

import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

public class SubmitButtonCheckListener implements CompoundButton.OnCheckedChangeListener {
	final RegisterActivity activity;

public SubmitButtonCheckListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		RegisterActivity.getOkButton(this.activity).setClickable(isChecked);
		RegisterActivity.getOkButton(this.activity).setEnabled(isChecked);
	}
}
