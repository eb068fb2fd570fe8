/*
 * Handles the sex picked in the dialog. 0 shows a toast and leaves the dialog open; any other
 * value is posted as the "sex" field and the dialog is closed.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.UserInfoActivity;

public class SexChoiceCallback implements SexSelectListener {
	final UserInfoActivity activity;
	private final SexChooseDialog dialog;

	public SexChoiceCallback(UserInfoActivity activity, SexChooseDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onSexSelected(int sex) {
		if (sex == 0)
			ToastHelper.showShort(this.activity
					.getString(R.string.toast_choose_sex));
		else {
			// The value is sent as a decimal string; 2 becomes "2".
			this.activity.postUserField("sex", String.valueOf(sex));
			dialog.dismiss();
		}
	}
}
