/*
 * Builds request parameter maps from device, session and app state. Each builder returns a HashMap
 * with one key whose value is a FormParams rendered with toString(). "param" holds imei, client id
 * and access token; "req_log" holds device and app details. getAllParams merges both, and
 * AvatarUploader sends the same pair as HTTP headers.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.egame.terminal.snsforgame.EgameSnsApp;

import java.util.HashMap;

/**
 * @hide
 */
public class RequestParamBuilder {

    /**
     * The two keys differ, so putAll overwrites nothing and the result has exactly two entries.
     */
    public static HashMap getAllParams(Context ctx) {
        HashMap params = getLogParams(ctx);
        params.putAll(getAccessParams(ctx));
        return params;
    }

    public static HashMap getAccessParams(Context ctx) {
        HashMap param = new HashMap();
        FormParams params = new FormParams();
        params.put("imei", AuthSession.getImei(ctx));
        params.put("client_id", EgameSnsApp.getClientId());
        params.put("access_token", AuthSession.getAccessToken(ctx));

        param.put("param", params.toString());
        return param;
    }

    public static HashMap getLogParams(Context ctx) {
        HashMap param = new HashMap();

        final TelephonyManager tm = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        final DisplayMetrics dm = new DisplayMetrics();
        final WindowManager wm = (WindowManager) ctx
                .getSystemService(Context.WINDOW_SERVICE);
        // Fills dm from the default display; log_screen_px then reads like "720*1280" (width
        // first).
        wm.getDefaultDisplay().getMetrics(dm);

        FormParams params = new FormParams();
        // The version code and the SDK version share the same literal.
        params.put("log_version_code", "SNS_SDK_2.0.0");
        params.put("log_imsi", AuthSession.getImsi(ctx));
        params.put("log_device_id", AuthSession.getImei(ctx));
        params.put("log_model", Build.MODEL);
        // Build.VERSION.SDK is the API level as a string.
        params.put("log_api_level", Build.VERSION.SDK);
        params.put("log_brand", Build.BRAND);
        params.put("log_screen_px", dm.widthPixels + "*" + dm.heightPixels);
        params.put("log_sdk_version", "SNS_SDK_2.0.0");
        params.put("fromer", "10120102");
        params.put("log_gid", EgameSnsApp.getGameId());
        params.put("log_uid", EgameSnsApp.getUserId());
        params.put("log_cid", EgameSnsApp.getClientId());

        param.put("req_log", params.toString());
        return param;
    }

}
