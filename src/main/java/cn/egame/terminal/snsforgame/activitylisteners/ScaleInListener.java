/*
 * Listener for one menu button's fly-out animation in SnsMenuZTop. When the animation ends, it
 * fixes the button's final position in its layout params; for the flagged button it also clears
 * the menu's animating state.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import cn.egame.terminal.snsforgame.internal.widgets.SnsMenuZTop;

/**
 * 按钮飞出的动画结束：按钮留在展开的位置（距右下角 right、bottom）。最后结束的一个（isFirst）结束展开，
 * 并执行展开期间推迟的隐藏
 */
public class ScaleInListener implements Animation.AnimationListener {
	private final SnsMenuZTop menu;
	private final View item;
	private final float right;
	private final float bottom;
	private final boolean isFirst;

	public ScaleInListener(SnsMenuZTop menu, View item, float right, float bottom, boolean isFirst) {
		this.menu = menu;
		this.item = item;
		this.right = right;
		this.bottom = bottom;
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
		// A view animation moves only the drawing, not the layout, so the margins are written here
		// to keep the button where the animation ended. clearAnimation then drops the finished
		// transform.
		params.rightMargin = (int) right;
		params.bottomMargin = (int) bottom;
		item.setLayoutParams(params);
		item.clearAnimation();
		if (isFirst) {
			SnsMenuZTop.setAnimating(menu, false);
			if (SnsMenuZTop.isPendingHide(menu)) {
				menu.hideMenu();
				// The pending flag is reset only after hideMenu has run.
				SnsMenuZTop.setPendingHide(menu, false);
			}
		}
	}
}
