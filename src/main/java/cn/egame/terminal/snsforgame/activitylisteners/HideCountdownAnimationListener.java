/*
 * Animation listener that, at the end of the animation, hides the registration screen's verify
 * view with GONE and detaches the animation from it. Nothing happens on start or repeat.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;
import android.view.animation.Animation;

import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

public class HideCountdownAnimationListener implements Animation.AnimationListener {
	final RegisterActivity activity;

public HideCountdownAnimationListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		RegisterActivity.getVerifyView(this.activity).setVisibility(View.GONE);
		RegisterActivity.getVerifyView(this.activity).clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
