/*
 * Animation listener that makes the registration screen's complete view visible as the animation
 * starts, so the animation can be seen, and detaches the animation from the view once it ends.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;
import android.view.animation.Animation;

import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

public class ShowAnimationListener implements Animation.AnimationListener {
	final RegisterActivity activity;

public ShowAnimationListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		RegisterActivity.getCompleteView(this.activity).clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		RegisterActivity.getCompleteView(this.activity).setVisibility(View.VISIBLE);
	}
}
