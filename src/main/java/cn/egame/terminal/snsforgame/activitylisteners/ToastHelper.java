/*
 * Thread-independent toast entry points that post Messages to a main-looper ToastHandler. Repeats
 * of the same resource id or text are dropped within 2.5 s (short) or 5 s (long). One shared
 * lastShowTime covers all methods, so any toast restarts the window for the others.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.os.Handler;
import android.widget.Toast;

import cn.egame.terminal.snsforgame.EgameSnsApp;

public class ToastHelper {
	/**
	 * The text and resource id are tracked separately, so a text toast does not reset the resource
	 * check, and the reverse.
	 */
	private static CharSequence lastMessage = null;
	private static int lastResId = -1;
	private static long lastShowTime =0;

	/**
	 * Created when the class loads, which requires EgameSnsApp.getApp() to be available by then.
	 */
	private static Handler handler = new ToastHandler(EgameSnsApp.getApp().getMainLooper());

	public static void showShortRes(int resId) {
		// Example: the same id at t=0 and t=1000 ms shows once. At t=2600 ms it shows again. A
		// different id always shows.
		if(lastResId != resId || System.currentTimeMillis()-lastShowTime>=2500){
			lastResId=resId;
			handler.sendMessage(handler.obtainMessage(0, Toast.LENGTH_SHORT, resId, null));
			lastShowTime = System.currentTimeMillis();
		}
	}

	public static void showShort(CharSequence msg) {
		if (msg == null)
			return;

		// Comparison uses equals, so equal text from different objects still counts as a repeat.
		if (!msg.equals(lastMessage) || System.currentTimeMillis()-lastShowTime>=2500) {
			lastMessage = msg;
			handler.sendMessage(handler.obtainMessage(0, Toast.LENGTH_SHORT, -1, msg));
			lastShowTime = System.currentTimeMillis();
		}

	}

	public static void showLongRes(int resId) {
		if(lastResId != resId || System.currentTimeMillis()-lastShowTime>=5000){
			lastResId=resId;
			handler.sendMessage(handler.obtainMessage(0, Toast.LENGTH_LONG, resId, null));
			lastShowTime = System.currentTimeMillis();
		}
	}
	
	public static void showCenter(CharSequence msg) {
		if (msg == null)
			return;

		// Centred toasts are never suppressed, but they still update lastShowTime, which can hold
		// back a repeat sent through the other methods.
		handler.sendMessage(handler.obtainMessage(1, Toast.LENGTH_SHORT, -1, msg));
		lastShowTime = System.currentTimeMillis();
	}
	
	public static void showLong(CharSequence msg) {
		if (msg == null)
			return;

		if (!msg.equals(lastMessage) || System.currentTimeMillis()-lastShowTime>=5000) {
			lastMessage = msg;
			handler.sendMessage(handler.obtainMessage(0, Toast.LENGTH_LONG, -1, msg));
			lastShowTime = System.currentTimeMillis();
		}
	}

}
