/*
 * Counterpart of MenuClearAnimListener for collapsing. When the close button's hide animation
 * ends, its animation is cleared and the button is set to GONE, so it takes no space or clicks
 * until it is shown again.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;
import android.view.animation.Animation;

import cn.egame.terminal.snsforgame.internal.widgets.SnsMenuZTop;

/**
 * 收起时关闭按钮隐藏的动画结束：隐藏关闭按钮
 */
public class MenuHideListener implements Animation.AnimationListener {
	private final SnsMenuZTop menu;

	public MenuHideListener(SnsMenuZTop menu) {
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
		SnsMenuZTop.getCloseButton(menu).setVisibility(View.GONE);
	}
}
