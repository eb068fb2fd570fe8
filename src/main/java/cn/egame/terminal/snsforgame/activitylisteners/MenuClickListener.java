/*
 * Click handler for the floating menu's open button; SnsMenuZTop.triggerExpand does all of the
 * expansion work.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.widgets.SnsMenuZTop;

/**
 * 浮动菜单的打开按钮：展开菜单
 */
public class MenuClickListener implements View.OnClickListener {
	private final SnsMenuZTop menu;

	public MenuClickListener(SnsMenuZTop menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		SnsMenuZTop.triggerExpand(menu);
	}
}
