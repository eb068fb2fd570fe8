/*
 * Reads incoming SMS text. For messages with the expected prefix, it pulls out a six-digit code
 * and, if one is found, hands it to the UI thread to be filled in.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.text.TextUtils;

import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

// 短信读取的回调函数
public class SmsCodeListener2 implements SmsListener {
	final RegisterActivity activity;

	public SmsCodeListener2(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSmsRead(String content) {
		if (content.startsWith("蚂蚁屋验证码")) {
			final String code = StringUtil.extractSixDigits(content);
			if (!TextUtils.isEmpty(code)) {
				this.activity.runOnUiThread(new SmsCodeUpdateRunnable(this, code));
			}
		}
	}
}
