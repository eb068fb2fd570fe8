/*
 * start registers a ContentObserver on the SMS provider and remembers the listener. Each change
 * makes readLatestSms query the inbox newest first and pass the first body on. stop only
 * unregisters, cancel also forgets the listener, and submit cancels and then clicks the register
 * screen's verify button.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

/**
 * 监听短信库（content://sms）的变化，每次变化读取收件箱中最新一条短信的内容交给 SmsListener，
 * 用来自动填入服务器下发的验证码。需要 READ_SMS 权限。
 */
public class SmsObserverManager {
	private static final Uri SMS_URI = Uri.parse("content://sms");
	private static final Uri INBOX_URI = Uri.parse("content://sms/inbox");

	private ContentObserver observer = null;
	private SmsListener listener = null;

	private static ContentResolver resolver() {
		return EgameSnsApp.getApp().getContentResolver();
	}

	/**
	 * 开始监听；再次调用（重发验证码）时替换之前的监听
	 */
	public void start(SmsListener smsListener) {
		stop();
		this.listener = smsListener;
		// The main-looper handler makes onChange, and therefore the listener, run on the main
		// thread.
		this.observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
			@Override
			public void onChange(boolean selfChange) {
				readLatestSms();
			}
		};
		// true also reports changes to descendant URIs, such as the inbox.
		resolver().registerContentObserver(SMS_URI, true, observer);
	}

	/**
	 * 停止监听
	 */
	public void stop() {
		if (observer != null) {
			resolver().unregisterContentObserver(observer);
			observer = null;
		}
	}

	/**
	 * 验证码已填入，不再读取短信
	 */
	public void cancel() {
		stop();
		listener = null;
	}

	/**
	 * 验证码已填入注册界面：不再读取短信，并直接提交校验
	 */
	public void submit() {
		// Read before cancel, because cancel sets listener to null.
		SmsListener filled = listener;
		cancel();
		if (filled instanceof SmsCodeListener2) {
			RegisterActivity.getVerifyGoButton(((SmsCodeListener2) filled).activity).performClick();
		}
	}

	private void readLatestSms() {
		SmsListener current = listener;
		// The listener is null after cancel, so a change that arrives late is ignored.
		if (current == null) {
			return;
		}
		Cursor cursor = null;
		try {
			// Sorted by date descending, so the first row is the newest message.
			cursor = resolver().query(INBOX_URI, new String[] { "body" }, null, null, "date desc");
			if (cursor != null && cursor.moveToFirst()) {
				String body = cursor.getString(cursor.getColumnIndex("body"));
				if (body != null) {
					current.onSmsRead(body);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
