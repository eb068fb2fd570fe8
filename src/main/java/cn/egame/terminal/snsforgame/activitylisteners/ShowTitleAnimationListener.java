/*
 * Animation listener for the set-password layout. The layout becomes visible when its animation
 * starts; when the animation ends, it is detached and the screen title changes to the fourth
 * registration title.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;
import android.view.animation.Animation;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

public class ShowTitleAnimationListener implements Animation.AnimationListener {
	final RegisterActivity activity;

public ShowTitleAnimationListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		RegisterActivity.getSetPasswordLayout(this.activity).clearAnimation();
		this.activity.setTitleText(this.activity.getString(R.string.register_title4));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		RegisterActivity.getSetPasswordLayout(this.activity).setVisibility(View.VISIBLE);
	}
}
