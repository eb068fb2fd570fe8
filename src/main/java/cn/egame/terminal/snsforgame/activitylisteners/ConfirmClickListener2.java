/*
 * Adapts an ActionCallback to DialogInterface.OnClickListener. Any button it is set on runs the
 * callback, whatever the button index.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.DialogInterface;

/**
 * 点击后执行回调的按钮监听器
 */
class ConfirmClickListener2 implements DialogInterface.OnClickListener {

	/**
	 * 回调函数
	 */
	private final ActionCallback callback;

	/**
	 * 构造函数
	 * @param callback
	 */
	ConfirmClickListener2(ActionCallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Nothing checks the callback for null, so the constructor must receive a non-null one.
		callback.run();
	}

}
