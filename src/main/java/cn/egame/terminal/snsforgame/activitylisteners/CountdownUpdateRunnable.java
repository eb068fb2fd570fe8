/*
 * Runs one countdown step on the UI thread. It lowers the registration screen's counter and shows
 * it on the resend button, then restores the button once the counter reaches zero.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

class CountdownUpdateRunnable implements Runnable {
	final CountdownTimerTask parent;

	CountdownUpdateRunnable(CountdownTimerTask parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		if (RegisterActivity.getResendButton(this.parent.activity) != null && RegisterActivity.getCountdown(this.parent.activity) > 0) {
			RegisterActivity.setCountdown(this.parent.activity,
					RegisterActivity.getCountdown(this.parent.activity) - 1);
			RegisterActivity.getResendButton(this.parent.activity).setText(
					RegisterActivity.getCountdown(this.parent.activity) + "秒");
		}
		// Checked after the decrement, so the step that goes from 1 to 0 resets the button at
		// once; later ticks at 0 reset it again.
		if (RegisterActivity.getCountdown(this.parent.activity) == 0) {
			RegisterActivity.getResendButton(this.parent.activity).setText(R.string.register_vc_resend);
			RegisterActivity.getResendButton(this.parent.activity).setClickable(true);
			RegisterActivity.getResendButton(this.parent.activity).setEnabled(true);
		}
	}
}
