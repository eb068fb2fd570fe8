/*
 * Starts a password-grant OAuth login. The constructor requires a context and client credentials,
 * reads the IMSI from AuthSession and keeps everything in LoginParams. login stores from, channel
 * id and client secret in AuthPrefs, appends the form fields to the token URL, and passes it to
 * HttpHelper with a LoginCallback. That callback carries the result to the LoginListener.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Context;
import android.text.TextUtils;

/**
 * 帐号密码登陆类
 *
 */
public class LoginRequest {
	Context context = null;
    LoginParams params = null;
    
    /**
     * 单独设置的登录API的URL
     */
	private String loginUrl = null;
	/**
	 * 单独设置的用户详细信息API的URL
	 */
	private String userInfoUrl = null;
    
	/**
	 * 构造方法
	 *
	 * @param context 上下文
	 * @param clientId CP
	 * @param clientSecret CP
	 * @param from 渠道标识
	 */
    public LoginRequest(Context context, String clientId, String clientSecret, String from) {
        // Username and password stay null here, which LoginCallback records as a login that is not
        // high level.
        this(context, clientId, clientSecret, null, null, from);
    }
    
    /**
	 * 构造方法
	 *
	 * @param context 上下文
	 * @param clientId CP
	 * @param clientSecret CP
	 * @param username 账号
	 * @param password 账号对应的密码
	 * @param from 渠道标识
	 */
    public LoginRequest(Context context, String clientId, String clientSecret,
            String username, String password, String from) {
        // Only the context and client credentials are checked; username, password and from may be
        // null.
        if (context == null || TextUtils.isEmpty(clientId) || TextUtils.isEmpty(clientSecret)) {
            throw new IllegalArgumentException("Context or clientId/clientSecret is null or empty.");
        }

        this.context = context;

        params = new LoginParams();
        params.clientId = clientId;
        params.clientSecret = clientSecret;
        // The IMSI is read once here, so a later change in AuthSession does not reach this
        // request.
        params.imsi = AuthSession.getImsi(context);
        params.username = username;
        params.password = password;
        params.from = from;
    }

    /**
     * 返回登录 API 的 URL
     *
     * @return 登录 API 的 URL
     */
    private String buildLoginUrl() {
		// A null or empty loginUrl falls back to the default path under ApiRequest.baseUrl().
		if (!TextUtils.isEmpty(this.loginUrl))
			return this.loginUrl;

		StringBuilder builder = new StringBuilder();
		builder.append(ApiRequest.baseUrl());
		builder.append("/oauth/access_token?");

        return builder.toString();
    }
    
    /**
	 * 返回用户详细信息 API 的 URL
	 *
	 * @return 用户详细信息 API 的 URL
	 */
	final String getUserInfoUrl() {
		// May be null, in which case UserInfoLoader.buildUrl uses its own default path.
		return this.userInfoUrl;
	}
	
	/**
	 * 执行异步登录，登录结果通过 LoginListener 回调返回
	 *
	 * @param listener LoginListener
	 */
    public void login(LoginListener listener) {
        // A null listener skips the whole login, including the preference writes below.
        if (listener == null) {
            return;
        }

        AuthPrefs.setFrom(context, params.from);
        AuthPrefs.setChannelId(context, params.clientId);
        AuthPrefs.setClientSecret(context, params.clientSecret);

        FormParams form = new FormParams();
        form.add("grant_type", "password");
        form.add("client_id", params.clientId);
        form.add("client_secret", params.clientSecret);
        form.add("username", params.username);
        form.add("password", params.password);
        form.add("imsi", params.imsi);
        form.add("fromer", params.from);

        StringBuilder url = new StringBuilder();
        url.append(buildLoginUrl());
        // The form string follows the trailing "?" of the login URL, so every field, password
        // included, goes in the query string.
        url.append(form.toString());

        HttpHelper.request(url.toString(), new LoginCallback(this, listener));
    }
}
