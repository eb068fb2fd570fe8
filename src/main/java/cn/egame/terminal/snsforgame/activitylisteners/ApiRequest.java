package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Context;

/**
 * 帐号服务器（OAuth）接口的基类：请求带上 access_token，结果通过 UserInfoCallback 返回
 */
public class ApiRequest {
	/** 帐号服务器地址（不含 http://），为 null 时与 ApiUrls.defaultHost 相同 */
	private static String server = null;

	protected final Context context;
	protected final AccessToken token;

	public ApiRequest(Context context, AccessToken token) {
		this.context = context;
		this.token = token;
	}

	public static String baseUrl() {
		if (server != null) {
			return "http://" + server;
		}
		return ApiUrls.defaultHost;
	}

	public static void setServer(String host) {
		server = host;
	}

	public String getBaseUrl() {
		return baseUrl();
	}

	/**
	 * 以 GET 请求 url，并附上 access_token
	 *
	 * @param mode 请求方式，只用到 0（GET）
	 */
	public void request(String url, int mode, UserInfoCallback callback) {
		FormParams params = new FormParams();
		params.add("access_token", token != null ? token.getAccessToken() : null);
		HttpHelper.request(url + params, new ApiResponseCallback(callback));
	}
}
