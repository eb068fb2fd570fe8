/*
 * Finishes the collapse of a SnsMenuZTop one button at a time. Every instance resets and hides its
 * own button, but only the one built with isFirst true also changes the menu's shared flags.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import cn.egame.terminal.snsforgame.internal.widgets.SnsMenuZTop;

/**
 * 按钮飞回的动画结束：按钮回到角落并隐藏。最后结束的一个（isFirst）隐藏上层菜单，打开按钮所在的
 * 下层窗口成为当前窗口，并执行收起期间推迟的隐藏
 */
public class HideViewListener implements Animation.AnimationListener {
	private final SnsMenuZTop menu;
	private final View item;
	private final boolean isFirst;

	public HideViewListener(SnsMenuZTop menu, View item, boolean isFirst) {
		this.menu = menu;
		this.item = item;
		this.isFirst = isFirst;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) item.getLayoutParams();
		// Zero right and bottom margins remove the offsets the button carried while it was shown.
		params.rightMargin = 0;
		params.bottomMargin = 0;
		item.setLayoutParams(params);
		item.clearAnimation();
		item.setVisibility(View.GONE);
		if (isFirst) {
			menu.setVisibility(View.GONE);
			SnsMenuZTop.setTopMode(menu, false);
			// Order matters here: the animating flag is cleared before hideMenu runs, and the
			// pending flag is cleared only after it.
			SnsMenuZTop.setAnimating(menu, false);
			if (SnsMenuZTop.isPendingHide(menu)) {
				menu.hideMenu();
				SnsMenuZTop.setPendingHide(menu, false);
			}
		}
	}
}
