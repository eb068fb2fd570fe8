/*
 * Formats times for display: an age in whole years from a dash-separated birthday, a relative
 * label for a past timestamp, and a same-day test. computeTimeText and isToday both set and read
 * the one static Calendar.
 */
package cn.egame.terminal.snsforgame.sdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
	private static final SimpleDateFormat slashDateFormat = new SimpleDateFormat(
			"yyyy/MM/dd");
	private static final SimpleDateFormat dashDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	private static final Calendar calendar = Calendar.getInstance();

	public static int computeAge(String birthday) {
		Date now = new Date();
		try {
			Date bd = dashDateFormat.parse(birthday);
			// Takes the whole days elapsed, adds one, divides by 365 and truncates. For example,
			// 1000 days gives 1001 / 365 = 2. A string that fails to parse gives 0.
			return (int) (((now.getTime() - bd.getTime()) / (1000 * 60 * 60 * 24) + 1) / 365);
		} catch (ParseException e) {
		}

		return 0;
	}

	public static String computeTimeText(long time) {
		if (time <= 0)
			return "";

		// Units are checked from largest down. First come 1 to 30 days, then a yyyy/MM/dd date
		// beyond 30 days, then the hours and minutes of the remainder. For example, 5 h 20 min
		// gives 5小时前. Under a minute gives 刚刚.
		final long elapsed = System.currentTimeMillis() - time;

		if (elapsed < 0) {
			return "刚刚";
		}

		// 几天前
		long _day = elapsed / (24 * 60 * 60 * 1000);
		if (_day > 0 && _day <= 30)
			return _day + "天前";

		// 超过30天，显示具体日期
		if (_day > 30) {
			calendar.setTimeInMillis(time);
			return slashDateFormat.format(calendar.getTime());
		}

		// 几小时前
		long _hour = elapsed % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);
		if (_hour > 0)
			return _hour + "小时前";
		// 分钟前
		long _minute = elapsed % (24 * 60 * 60 * 1000) % (60 * 60 * 1000)
				/ (60 * 1000);
		if (_minute > 0)
			return _minute + "分钟前";

		return "刚刚";
	}

	public static boolean isToday(long time) {
		calendar.setTimeInMillis(System.currentTimeMillis());
		int year = calendar.get(Calendar.YEAR);
		int today = calendar.get(Calendar.DAY_OF_YEAR);
		calendar.setTimeInMillis(time);
		return year == calendar.get(Calendar.YEAR)
				&& today == calendar.get(Calendar.DAY_OF_YEAR);
	}
}
