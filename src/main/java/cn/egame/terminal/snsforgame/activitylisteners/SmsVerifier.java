/*
 * Sends the password, the IMSI and the current access token to the sms_channel endpoint. On code
 * 0, the background step builds an AccessToken from ext, and onSuccess saves the token, the uid
 * and the high-level flag in AuthSession before telling the listener.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信通道注册（上行）：把密码交给帐号服务器的短信通道，为当前 IMSI（本机帐号）设置密码。
 * 成功时服务器返回新的访问令牌，本机即以该帐号作为高级帐号登录。
 */
public class SmsVerifier {
	/**
	 * 上下文
	 */
	Context context = null;
	/**
	 * CP
	 */
	private String clientId;
	/**
	 * 要设置的密码
	 */
	private String password;
	/**
	 * 本机 IMSI
	 */
	private String imsi;
	/**
	 * 渠道标识
	 */
	private String from;

	public SmsVerifier(Context context, String clientId, String password, String imsi, String from) {
		this.context = context;
		this.clientId = clientId;
		this.password = password;
		this.imsi = imsi;
		this.from = from;
	}

	/**
	 * 通过短信通道注册密码，成功后保存返回的令牌
	 *
	 * @param listener 成功回调 onSuccess(0)；失败回调服务器的 code，网络错误为 -10003
	 */
	public void fetchSmsChannel(final CompletionListener listener) {
		// An empty password fails locally with -5, and nothing is sent.
		if (TextUtils.isEmpty(password)) {
			listener.onFailure(-5, "The password is null or empty.");
			return;
		}
		FormParams params = new FormParams();
		params.add("client_id", clientId);
		params.add("imsi", imsi);
		params.add("password", password);
		params.add("access_token", AuthSession.getAccessToken(context));
		params.add("fromer", from);
		HttpHelper.request(ApiRequest.baseUrl() + "/api/v1/user/sms_channel.json?" + params,
				new AsyncCallback2() {
					// Set by doInBackground so that onSuccess can report the server's code; it
					// stays -10001 when the reply has none.
					private int code = -10001;

					@Override
					public Object doInBackground(Object raw) throws JSONException {
						JSONObject info = new JSONObject((String) raw);
						code = info.optInt("code", -10001);
						if (code == 0)
							return AccessToken.fromJson(info.optJSONObject("ext"));
						return null;
					}

					@Override
					public void onSuccess(Object object) {
						AccessToken token = (AccessToken) object;
						// The token is null whenever the code was not 0, and in that case the
						// stored code is reported.
						if (token == null) {
							listener.onFailure(code, "Register by sms channel failed.");
							return;
						}
						// The session is fully saved before onSuccess, so the listener already
						// finds the new token and uid.
						AuthSession.setToken(context, token);
						AuthSession.setUid(context, token.getUid());
						AuthSession.setHighLevel(context, true);
						listener.onSuccess(0);
					}

					@Override
					public void onFailed(ApiException e) {
						listener.onFailure(-10003, e.getLocalizedMessage());
					}
				});
	}
}
