package cn.egame.terminal.snsforgame.activitylisteners;

import android.util.Log;

/**
 * 日志输出，Logger 继承它
 */
public class AppLogger {
	private static final String TAG = "SNS_SDK";

	public static void log(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void logError(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
