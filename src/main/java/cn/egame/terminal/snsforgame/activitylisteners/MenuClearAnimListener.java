/*
 * When the appear animation of SnsMenuZTop's close button ends, the animation is removed from the
 * button and the button is made clickable.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.animation.Animation;

import cn.egame.terminal.snsforgame.internal.widgets.SnsMenuZTop;

/**
 * 展开时关闭按钮出现的动画结束：关闭按钮可以点击
 */
public class MenuClearAnimListener implements Animation.AnimationListener {
	private final SnsMenuZTop menu;

	public MenuClearAnimListener(SnsMenuZTop menu) {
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
		SnsMenuZTop.getCloseButton(menu).clearAnimation();
		SnsMenuZTop.getCloseButton(menu).setClickable(true);
	}
}
