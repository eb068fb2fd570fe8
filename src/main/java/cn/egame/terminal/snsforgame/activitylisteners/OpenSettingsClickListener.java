/*
 * A dialog listener that records the network-check time, then opens a system settings screen from
 * the given activity. It catches the case where no activity handles the intent.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

//Dialog中打开网络连接设置的点击事件
class OpenSettingsClickListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	OpenSettingsClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Saved before the launch, so the time is recorded even when starting settings fails.
		CacheStore.saveNetworkCheckTime();
		try {
			// 根据不同的安卓版本跳转进入不同的设置界面
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) { // 代表3.0以上
				activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
			} else {
				activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			}
		} catch (ActivityNotFoundException e) {
			// The log names the wireless action even when it was the general settings intent that
			// failed.
			Logger.d("SNS_SDK", "The \"android.settings.WIRELESS_SETTINGS\" is not exist.");
		}
	}
}
