/*
 * Animation listener for the verify view. The view is made visible when the animation starts; when
 * it ends, the animation is cleared, the title switches and the countdown begins.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;
import android.view.animation.Animation;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

public class ResendTitleAnimationListener implements Animation.AnimationListener {
	final RegisterActivity activity;

public ResendTitleAnimationListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		RegisterActivity.getVerifyView(this.activity).clearAnimation();
		this.activity.setTitleText(this.activity.getString(R.string.register_title3));
		// The countdown starts only after the animation has finished, not when the animation is
		// set up.
		RegisterActivity.startCountdownFor(this.activity);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		RegisterActivity.getVerifyView(this.activity).setVisibility(View.VISIBLE);
	}
}
