package cn.egame.terminal.snsforgame.activitylisteners;

import android.os.Handler;

import cn.egame.terminal.snsforgame.EgameSnsApp;

public class ToastHelper {
	private static CharSequence lastMessage = null;
	private static int lastResId = -1;
	private static long lastShowTime =0;

	private static Handler h = new ToastHandler(EgameSnsApp.getApp().getMainLooper());

	public static void showShortRes(int resId) {
		if(lastResId != resId || System.currentTimeMillis()-lastShowTime>=2500){
			lastResId=resId;
			h.sendMessage(h.obtainMessage(0, 0, resId, null));
			lastShowTime = System.currentTimeMillis();
		}
	}

	public static void showShort(CharSequence msg) {
		if (msg == null)
			return;

		if (!msg.equals(lastMessage) || System.currentTimeMillis()-lastShowTime>=2500) {
			lastMessage = msg;
			h.sendMessage(h.obtainMessage(0, 0, -1, msg));
			lastShowTime = System.currentTimeMillis();
		}

	}

	public static void showLongRes(int resId) {
		if(lastResId != resId || System.currentTimeMillis()-lastShowTime>=5000){
			lastResId=resId;
			h.sendMessage(h.obtainMessage(0, 1, resId, null));
			lastShowTime = System.currentTimeMillis();
		}
	}
	
	public static void showCenter(CharSequence msg) {
		if (msg == null)
			return;

		h.sendMessage(h.obtainMessage(1, 0, -1, msg));
		lastShowTime = System.currentTimeMillis();
	}
	
	public static void showLong(CharSequence msg) {
		if (msg == null)
			return;

		if (!msg.equals(lastMessage) || System.currentTimeMillis()-lastShowTime>=5000) {
			lastMessage = msg;
			h.sendMessage(h.obtainMessage(0, 1, -1, msg));
			lastShowTime = System.currentTimeMillis();
		}
	}

}
