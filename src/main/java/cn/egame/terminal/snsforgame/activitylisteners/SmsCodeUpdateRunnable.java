/*
 * Runs on the UI thread. It fills the registration screen's verification code input with the code
 * read from an SMS, then calls submit on the screen's SMS observer.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

// 在主线程中执行回调函数
class SmsCodeUpdateRunnable implements Runnable {
	final SmsCodeListener2 parent;

	private final String text;

	SmsCodeUpdateRunnable(SmsCodeListener2 parent, String text) {
		this.parent = parent;
		this.text = text;
	}

	@Override
	public void run() {
		RegisterActivity.getVerifyCodeInput(this.parent.activity).setText(this.text);
		RegisterActivity.getSmsObserver(this.parent.activity).submit();
	}
}
