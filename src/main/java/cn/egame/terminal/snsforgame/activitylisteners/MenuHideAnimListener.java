/*
 * Last step of expanding SnsMenuZTop: when the open button's hide animation ends, the bottom menu
 * is hidden and top mode is turned on. HideViewListener later turns top mode back off.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;
import android.view.animation.Animation;

import cn.egame.terminal.snsforgame.internal.widgets.SnsMenuZTop;

/**
 * 展开时打开按钮隐藏的动画结束：隐藏下层窗口，上层菜单成为当前窗口
 */
public class MenuHideAnimListener implements Animation.AnimationListener {
	private final SnsMenuZTop menu;

	public MenuHideAnimListener(SnsMenuZTop menu) {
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
		SnsMenuZTop.getBottomMenu(menu).setVisibility(View.GONE);
		SnsMenuZTop.setTopMode(menu, true);
	}
}
