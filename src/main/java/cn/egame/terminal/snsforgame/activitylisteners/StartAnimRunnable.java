/*
 * Starts a given AnimationSet on one view when run, so the start can be handed to anything that
 * runs a Runnable.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;
import android.view.animation.AnimationSet;

import cn.egame.terminal.snsforgame.internal.widgets.SnsMenuZTop;

/**
 * 收起菜单：按钮开始飞回角落的动画
 */
public class StartAnimRunnable implements Runnable {
	private final View item;
	private final AnimationSet animSet;

	public StartAnimRunnable(SnsMenuZTop menu, View item, AnimationSet animSet) {
		this.item = item;
		this.animSet = animSet;
	}

	@Override
	public void run() {
		// startAnimation replaces any animation already set on this view.
		item.startAnimation(animSet);
	}
}
