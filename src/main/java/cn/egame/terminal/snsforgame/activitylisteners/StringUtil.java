/*
 * Small text checks used for verification codes and name lengths: one finds the first six-digit
 * run, the other measures a string by its GBK byte length.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * 获取6位验证码
     */
    public static String extractSixDigits(String message) {
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        // Takes the first six consecutive digits. A longer run such as "1234567" gives "123456",
        // and a message without six digits in a row gives "".
        Matcher matcher = Pattern.compile("[\\d]{6}").matcher(message);
        if (matcher.find()) {
            return matcher.group();
        }

        return "";
    }

    /**
     * Checks whether text is between min and max bytes in GBK. Chinese characters count 2 bytes
     * and ASCII 1 byte, so "你好a" measures 5.
     */
    public static boolean isGbkLengthInRange(String text, int min, int max) {
        // The character-count check fails early: a text with fewer characters than min cannot
        // reach min bytes, and null is rejected.
        if (text == null || text.length() < min) {
            return false;
        }

        int gbkLength = 0;
        try {
            // If GBK is unavailable the length is 0, so the result depends only on min and max
            // allowing 0.
            gbkLength = text.getBytes("gbk").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            gbkLength = 0;
        }

        return (gbkLength <= max && gbkLength >= min);
    }
}
