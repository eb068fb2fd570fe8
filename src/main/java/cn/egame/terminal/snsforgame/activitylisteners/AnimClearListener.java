package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.animation.Animation;

import cn.egame.terminal.snsforgame.internal.widgets.SnsMenuZTop;

/**
 * 收起时打开按钮出现的动画结束：打开按钮可以点击
 */
public class AnimClearListener implements Animation.AnimationListener {
	private final SnsMenuZTop menu;

	public AnimClearListener(SnsMenuZTop menu) {
		this.menu = menu;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		SnsMenuZTop.getOpenButton(menu).clearAnimation();
		SnsMenuZTop.getOpenButton(menu).setClickable(true);
	}
}
