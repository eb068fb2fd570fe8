/*
 * Builds log URLs by appending query fields to ApiUrls.logSetUrl() and sends them with HttpClient.
 * Page logs carry log_page_code and action logs carry log_action_code plus up to three ext values.
 * Either kind can add is_cp=1. The Context arguments are not read.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Context;

/**
 * @hide Report the log info to server.
 */
public class LogReporter {

    private static String cpParam(boolean isCp) {
        if (isCp) {
            return "&is_cp=1";
        }
        return "";

    }

    /**
     * A negative code yields an empty fragment; otherwise the fragment starts with "&" so it can
     * follow an existing field.
     */
    public static String actionCodeParam(int actionCode) {
        if (actionCode < 0) {
            return "";
        }
        return "&log_action_code=" + actionCode;
    }

    public static String pageCodeParam(int pageCode) {
        if (pageCode < 0) {
            return "";
        }
        return "&log_page_code=" + pageCode;
    }

    public static void logPage(Context context, int pageCode) {
        logPageWithCp(context, pageCode, false);
    }

    public static void logPageWithCp(Context context, int pageCode, boolean isCp) {
        String url = ApiUrls.logSetUrl();
        // The first field is appended directly after the base URL, with no separator added here.
        url += "log_page_code=" + pageCode;
        url += cpParam(isCp);

        HttpClient.getInstance().send(url);
    }

    public static void logAction(Context context, int actionCode) {
        // A bare null here is passed as the whole varargs array, which logActionWithCp skips.
        logActionWithExt(context, actionCode, null);
    }

    public static void logActionWithExt(Context context, int actionCode, String... extParam) {
        logActionWithCp(context, actionCode, false, extParam);
    }

    public static void logActionWithCp(Context context, int actionCode, boolean isCp,
            String... extParam) {
        StringBuilder url = new StringBuilder();
        url.append(ApiUrls.logSetUrl());
        url.append("log_action_code=" + actionCode);
        url.append(cpParam(isCp));
        // Values are numbered from ext1 and only the first three are used. For example, code 21010
        // with "42" appends "log_action_code=21010&ext1=42". Values are appended as given.
        if (null != extParam && extParam.length > 0) {
            int i = 0;
            for (String ext : extParam) {
                i++;
                url.append("&ext" + i + "=" + ext);
                if (i == 3)
                    break;
            }
        }
        HttpClient.getInstance().send(url.toString());
    }

}
