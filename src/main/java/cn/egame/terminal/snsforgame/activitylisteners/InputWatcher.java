/*
 * TextWatcher whose three callbacks are all empty, so attaching it has no effect on the input. It
 * only keeps a reference to the activity.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.text.Editable;
import android.text.TextWatcher;

import cn.egame.terminal.snsforgame.internal.activity.MsgDetailActivity;

/**
 * 悄悄话输入框的 TextWatcher：MsgDetailActivity 以 (this, null) 创建，不改动输入
 */
public class InputWatcher implements TextWatcher {
	final MsgDetailActivity activity;

	private InputWatcher(MsgDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * The second argument is ignored; the private constructor can only be reached through this
	 * one.
	 */
	public InputWatcher(MsgDetailActivity activity, InputWatcher other) {
		this(activity);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
