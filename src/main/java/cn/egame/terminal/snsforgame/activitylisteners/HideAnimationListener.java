/*
 * Animation listener that, when the animation ends, takes the registration screen's doing view out
 * of layout and detaches the finished animation from it. Start and repeat are ignored.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;
import android.view.animation.Animation;

import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

public class HideAnimationListener implements Animation.AnimationListener {
	final RegisterActivity activity;

public HideAnimationListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		RegisterActivity.getDoingView(this.activity).setVisibility(View.GONE);
		RegisterActivity.getDoingView(this.activity).clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
