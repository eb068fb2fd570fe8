/*
 * Watches a text field on the registration screen and keeps its verify-go button enabled only
 * while the text is at least six characters long.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

public class PhoneTextWatcher implements TextWatcher {
	final RegisterActivity activity;

public PhoneTextWatcher(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Checked on every edit: "12345" disables the button and "123456" enables it. Clickable
		// and enabled are set together, so the two flags stay in step.
		if (!TextUtils.isEmpty(s) && s.length() >= 6) {
			RegisterActivity.getVerifyGoButton(this.activity).setClickable(true);
			RegisterActivity.getVerifyGoButton(this.activity).setEnabled(true);
		} else {
			RegisterActivity.getVerifyGoButton(this.activity).setClickable(false);
			RegisterActivity.getVerifyGoButton(this.activity).setEnabled(false);
		}
	}
}
