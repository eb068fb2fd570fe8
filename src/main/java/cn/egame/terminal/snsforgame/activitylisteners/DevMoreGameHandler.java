package cn.egame.terminal.snsforgame.activitylisteners;

import android.os.Handler;
import android.os.Message;

import cn.egame.terminal.snsforgame.internal.activity.DevMoreGameActivity;

/**
 * 开发商更多游戏界面的下载消息（key 2）：下载开始、结束、应用安装卸载和加入下载时刷新每个游戏的按钮状态
 */
public class DevMoreGameHandler extends Handler {
	final DevMoreGameActivity activity;

	public DevMoreGameHandler(DevMoreGameActivity activity) {
		this.activity = activity;
	}

	// 1: 开始下载, 3: 下载结束, 100: 应用安装或卸载, 101: 加入下载；2（进度）不改变状态
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
		case 3:
		case 100:
		case 101:
			DevMoreGameActivity.refreshInstallStatus(activity);
			break;
		default:
			break;
		}
	}
}
