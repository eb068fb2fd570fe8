package cn.egame.terminal.snsforgame.activitylisteners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.egame.terminal.snsforgame.internal.activity.MsgDetailActivity;

/**
 * 悄悄话输入框：超过 MAX_LENGTH 个字时截掉多出的部分，光标留在末尾
 */
public class InputWatcher implements TextWatcher {
	private static final int MAX_LENGTH = 140;
	final MsgDetailActivity activity;

	private InputWatcher(MsgDetailActivity activity) {
		this.activity = activity;
	}

	public InputWatcher(MsgDetailActivity activity, InputWatcher other) {
		this(activity);
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > MAX_LENGTH) {
			EditText edit = MsgDetailActivity.getInputEdit(activity);
			edit.setText(s.subSequence(0, MAX_LENGTH));
			edit.setSelection(MAX_LENGTH);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
