/*
 * Static client for the phone verification-code endpoints. Each method builds a GET URL from the
 * base URL, a path and form parameters, and passes it to HttpHelper with a callback:
 * doInBackground parses the response, and onSuccess or onFailed reports the result.
 * checkPhoneExists chains into requestValidateCode once the phone's registration state fits the
 * code type, so one ResultCallback receives the final result of both requests.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机验证码接口（帐号服务器）：下发验证码、校验验证码、检查手机号是否已注册。
 * 服务器返回的 code 为 0 时回调 onSuccess(type)，否则回调 onFailure(code)：
 * -5 手机号格式错误，-100004 手机号未注册，-100005 验证码错误，-100006 手机号已注册；
 * 网络错误为 -1。
 */
public class PhoneCodeApi {
    /**
     * 注册用的验证码类型，其余类型（3、103）用于找回密码
     */
    static final int TYPE_REGISTER = 2;

    /**
     * Every path passed in ends with '?', so the parameters' string form becomes the query string.
     */
    private static String buildUrl(String path, FormParams params) {
        return ApiRequest.baseUrl() + path + params.toString();
    }

    private static FormParams phoneParams(String phone, int type) {
        FormParams params = new FormParams();
        params.add("phone", phone);
        params.put("type", type);
        return params;
    }

    /**
     * 请求服务器向手机下发验证码
     */
    public static void requestValidateCode(String phone, int type, ResultCallback callback) {
        HttpHelper.request(buildUrl("/api/v1/user/phone/send_code.json?", phoneParams(phone, type)),
                new CodeCallback(type, callback));
    }

    /**
     * 校验手机收到的验证码
     */
    public static void verifyCode(String phone, int type, String code, ResultCallback callback) {
        // The same phone and type parameters as send_code, plus the code typed by the user.
        FormParams params = phoneParams(phone, type);
        params.add("check_code", code);
        HttpHelper.request(buildUrl("/api/v1/user/phone/verify_code.json?", params),
                new CodeCallback(type, callback));
    }

    /**
     * 先检查手机号：注册时不能已注册（-100006），找回密码时必须已注册（-100004），通过后再下发验证码
     */
    public static void checkPhoneExists(final String phone, final int type, final ResultCallback callback) {
        FormParams params = new FormParams();
        params.add("phone", phone);
        HttpHelper.request(buildUrl("/api/v1/user/phone/exists.json?", params), new AsyncCallback2() {
            // Filled by doInBackground and read by onSuccess; it stays -1 when the response has no
            // code.
            private int code = -1;

            @Override
            public Object doInBackground(Object raw) throws JSONException {
                JSONObject info = new JSONObject((String) raw);
                code = info.optInt("code", -1);
                JSONObject ext = info.optJSONObject("ext");
                // A missing ext object or a missing exists field both count as not registered.
                return ext != null && ext.optBoolean("exists", false);
            }

            @Override
            public void onSuccess(Object exists) {
                boolean registered = (Boolean) exists;
                // The server code is checked before the exists flag. Example: type 3 with exists
                // false gives -100004, and type 2 with exists true gives -100006.
                if (code != 0) {
                    callback.onFailure(code);
                } else if (type == TYPE_REGISTER && registered) {
                    callback.onFailure(-100006);
                } else if (type != TYPE_REGISTER && !registered) {
                    callback.onFailure(-100004);
                } else {
                    // The same callback is passed on, so after a passed check the caller hears
                    // only the send_code result.
                    requestValidateCode(phone, type, callback);
                }
            }

            @Override
            public void onFailed(ApiException e) {
                callback.onFailure(-1);
            }
        });
    }

    /**
     * 只读取服务器返回的 code
     */
    private static class CodeCallback implements AsyncCallback2 {
        private final int type;
        private final ResultCallback callback;

        CodeCallback(int type, ResultCallback callback) {
            this.type = type;
            this.callback = callback;
        }

        @Override
        public Object doInBackground(Object raw) throws JSONException {
            // A response without a code yields -1, which reaches the caller the same way as a
            // network error.
            return new JSONObject((String) raw).optInt("code", -1);
        }

        @Override
        public void onSuccess(Object code) {
            if ((Integer) code == 0) {
                callback.onSuccess(type);
            } else {
                callback.onFailure((Integer) code);
            }
        }

        @Override
        public void onFailed(ApiException e) {
            callback.onFailure(-1);
        }
    }
}
