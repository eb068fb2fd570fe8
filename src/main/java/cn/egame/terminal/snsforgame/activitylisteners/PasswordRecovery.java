/*
 * Drives a phone-based password reset in three steps that share state on one instance. First,
 * sendValidateCode or sendValidateCodeWithPhoneCheck asks PhoneCodeApi to send a code. Next,
 * verifyValidateCode records the code the user entered and checks it. Finally, resetPassword posts
 * the client id, phone, that code and the new password. Each step answers through the
 * RecoveryListener via SendCodeCallback, VerifyCodeCallback or ResetPasswordCallback. The order
 * matters: resetPassword sends whatever checkCode holds, which is null if no code was verified.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 密码找回类
 *
 */
public class PasswordRecovery {
    /**
     * 密码找回的 URL
     */
	private String resetUrl = null;
	/**
	 * 上下文
	 */
    Context context = null;
    /**
     * CP
     */
    private String clientId;
    /**
     * 手机
     */
    String phone;
    /**
     * 验证码
     */
    private String checkCode;
    /**
     * 新密码
     */
    private String newPassword;
    /**
     * 验证码类型
     */
    private int type;
    
    /**
	 * 构造方法
	 * 
	 * @param context 上下文
	 * @param clientId CP
	 * @param phone 注册的手机
	 * @param type 验证码类型
	 */
    public PasswordRecovery(Context context, String clientId, String phone, int type) {
        // Nothing is checked here. Only sendValidateCodeWithPhoneCheck rejects an empty phone, and
        // the type is checked by both send methods.
        this.context = context;
        this.clientId = clientId;
        this.phone = phone;
        this.type = type;
    }

    /**
     * 返回密码找回的 URL
     *
     * @return 密码找回的 URL
     */
    private String buildResetUrl() {
		// A null or empty resetUrl falls back to the default path under ApiRequest.baseUrl().
		if (!TextUtils.isEmpty(this.resetUrl))
			return this.resetUrl;

		StringBuilder buf = new StringBuilder();
		buf.append(ApiRequest.baseUrl());
		buf.append("/api/v1/user/info/find_password_by_phone.json?");

		return buf.toString();
    }

    /**
     * 以 cp，手机，验证码，新密码等参数组成表单，POST 到密码找回的 URL
     *
     * @param listener 密码找回的回调
     */
    private void submitReset(RecoveryListener listener) {
        // These values travel as form parameters, not in the URL. checkCode and newPassword hold
        // whatever the earlier steps stored.
        List params = new ArrayList();
        params.add(new BasicNameValuePair("client_id", clientId));
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("check_code", checkCode));
        params.add(new BasicNameValuePair("password", newPassword));
        StringBuilder url = new StringBuilder();
        url.append(buildResetUrl());
        // The options set a retry count of 0 and carry the form list. On success,
        // ResetPasswordCallback saves the returned token.
        HttpHelper.request(url.toString(),
                new RequestBuilder().setRetryCount(0).setFormParams(params).build(),
                new ResetPasswordCallback(this, listener));
    }

    /**
     * 获取密码找回验证码
     *
     * @param listener 密码找回的回调
     */
    public void sendValidateCode(RecoveryListener listener) {
        // Only types 3 and 103 are accepted. Any other value fails at once with -5 and sends no
        // request.
        if (this.type != 3
                && this.type != 103) {
            listener.onFailure(-5, "The type is incorrect.->" + this.type);
            return;
        }

        PhoneCodeApi.requestValidateCode(this.phone, this.type,
                new SendCodeCallback(this, listener));
    }

    /**
     * 校验密码找回验证码
     *
     * @param code 密码找回验证码
     * @param listener 密码找回的回调
     */
    public void verifyValidateCode(String code, RecoveryListener listener) {
        // Stored before the server answers, so a code that fails verification stays here and would
        // still be sent by resetPassword.
        this.checkCode = code;
        PhoneCodeApi.verifyCode(phone, type, code,
                new VerifyCodeCallback(this, listener));
    }

    /**
     * 获取密码找回验证码前检查手机的合法性
     *
     * @param listener 密码找回的回调
     */
    public void sendValidateCodeWithPhoneCheck(RecoveryListener listener) {
        if (this.type != 3
                && this.type != 103) {
            listener.onFailure(-5, "The type is incorrect.");
            return;
        }

        // Null and "" both fail with -5 before any request is made.
        if (TextUtils.isEmpty(this.phone)) {
            listener.onFailure(-5, "The phone is null or empty.");
            return;
        }
        
        // Checks that the phone is registered before a code is sent. SendCodeCallback maps an
        // unregistered phone to -10004.
        PhoneCodeApi.checkPhoneExists(this.phone, type, new SendCodeCallback(
                this, listener));
    }

    /**
     * 重置密码
     *
     * @param password 新密码
     * @param listener 密码找回的回调
     */
    public void resetPassword(String password, RecoveryListener listener) {
        // An empty password fails with -5 and leaves any earlier newPassword unchanged.
        if (TextUtils.isEmpty(password)) {
            listener.onFailure(-5, "The password is null or empty.");
        } else {
            this.newPassword = password;
            submitReset(listener);
        }
    }
}
