/*
 * Converts millisecond durations into a coarse Chinese label, and keeps or removes the digits of a
 * string.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 文本转换工具类。
 *
 */
public class TextUtil {
	
	/**
	 * 把毫秒转换为“xx天”或“xx小时”的形式。
	 */
	public static String formatDuration(long ms) {
		// The variable holds whole days here. Any duration of at least one day, for example 36 h,
		// becomes "1天".
		int hours = (int) (ms / (24 * 60 * 60 * 1000));
		if (hours >= 1) {
			return hours + "天";
		} else {
			// Under one day the cast fits safely in an int. Whole hours are rounded up by adding
			// one, so 90 minutes (5,400,000 ms) gives 1 and then "2小时", and 10 minutes gives
			// "1小时".
			hours = (int) ms / (60 * 60 * 1000);
			if (hours == 24) {
				return hours + "小时";
			}else{
				return hours + 1 + "小时";
			}
		}
	}
	
	/**
	 * 提取数字。
	 */
	public static String extractDigits(String content) {
		// Deletes every non-digit character, so "a1b22" gives "122". trim has nothing left to
		// remove.
		Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(content);
        return matcher.replaceAll("").trim();
	}
	
	/**
	 * 删除数字。
	 */
	public static String removeDigits(String content) {
		// The pattern also matches empty strings, but replacing those changes nothing, so the
		// effect is to remove every digit, for example "a1b22" becomes "ab".
		return content.replaceAll("[0-9]*", "");
	}
	
}
