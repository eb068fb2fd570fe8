package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.DevMoreGameActivity;

/**
 * 点击重新加载开发商的游戏列表（从第 0 页开始）
 */
public class DevMoreGameReloadListener implements View.OnClickListener {
	final DevMoreGameActivity activity;

	public DevMoreGameReloadListener(DevMoreGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DevMoreGameActivity.reloadData(this.activity);
	}
}
