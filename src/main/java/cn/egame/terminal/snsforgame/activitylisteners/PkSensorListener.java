/*
 * Accelerometer listener that turns a strong shake into a click on the PK button. It uses
 * PkActivity's static lock so that one shake, which delivers many sensor events, starts only one
 * PK.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.widget.Button;

import cn.egame.terminal.snsforgame.internal.activity.PkActivity;

/**
 * 摇一摇开始PK：与点击PK按钮相同。PK进行中（按钮不可用）或结果显示时（按钮隐藏）不起作用。
 */
public class PkSensorListener implements SensorEventListener {
	/** Acceleration on any axis above this (m/s²) counts as a shake. */
	private static final float SHAKE_THRESHOLD = 15f;
	final PkActivity activity;

	public PkSensorListener(PkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] values = event.values;
		// Example: (3, 9.8, 16) passes because 16 exceeds 15, while (3, 9.8, 14) is ignored.
		// Gravity alone, about 9.8 on one axis, stays under the threshold.
		if (Math.abs(values[0]) <= SHAKE_THRESHOLD && Math.abs(values[1]) <= SHAKE_THRESHOLD
				&& Math.abs(values[2]) <= SHAKE_THRESHOLD) {
			return;
		}
		Button pkButton = PkActivity.getPkButton(activity);
		// Checked before locking, so a later event of the same shake finds the lock set and
		// returns.
		if (PkActivity.isPkLocked() || !pkButton.isShown() || !pkButton.isEnabled()) {
			return;
		}
		// resetPk unlocks again for the next opponent.
		PkActivity.setPkLocked(true);
		PkActivity.getVibrator(activity).vibrate(500);
		pkButton.performClick();
		// A refused click (too soon, or no opponent) leaves the button enabled: the next shake may
		// try again.
		if (pkButton.isEnabled()) {
			PkActivity.setPkLocked(false);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
