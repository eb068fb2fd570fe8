/*
 * Animation listener that takes a given view out of layout when its animation finishes.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;
import android.view.animation.Animation;

import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

public class FadeOutAnimationListener implements Animation.AnimationListener {
	final RegisterActivity activity;

public FadeOutAnimationListener(RegisterActivity activity,
			View fadeOutView) {
		this.activity = activity;
		this.view = fadeOutView;
	}

	private final View view;

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE frees the view's space; clearing the animation afterwards detaches it from the
		// view, so it no longer affects how the view is drawn.
		this.view.setVisibility(View.GONE);
		this.view.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
