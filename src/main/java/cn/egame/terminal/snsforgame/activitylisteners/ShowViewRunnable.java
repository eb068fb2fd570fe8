/*
 * Runnable for one menu button. It makes the view visible before starting the animation set,
 * because a view that is not visible does not draw the animation.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;
import android.view.animation.AnimationSet;

import cn.egame.terminal.snsforgame.internal.widgets.SnsMenuZTop;

/**
 * 展开菜单：按钮显示并开始飞出的动画
 */
public class ShowViewRunnable implements Runnable {
	private final View item;
	private final AnimationSet animSet;

	public ShowViewRunnable(SnsMenuZTop menu, View item, AnimationSet animSet) {
		this.item = item;
		this.animSet = animSet;
	}

	@Override
	public void run() {
		item.setVisibility(View.VISIBLE);
		item.startAnimation(animSet);
	}
}
