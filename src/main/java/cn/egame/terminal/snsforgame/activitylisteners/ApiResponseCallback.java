package cn.egame.terminal.snsforgame.activitylisteners;

import org.json.JSONObject;

/**
 * 把帐号服务器的返回分发给 UserInfoCallback：code 0 为成功，-260/-261/-262 为令牌失效
 */
class ApiResponseCallback implements AsyncCallback2 {
	private final UserInfoCallback callback;
	private int code = 0;

	ApiResponseCallback(UserInfoCallback callback) {
		this.callback = callback;
	}

	@Override
	public Object doInBackground(Object raw) throws Exception {
		code = new JSONObject((String) raw).optInt("code", 0);
		return raw;
	}

	@Override
	public void onSuccess(Object body) {
		if (code == 0) {
			callback.onUserInfo((String) body);
		} else if (code == -260 || code == -261 || code == -262) {
			callback.onTokenInvalid();
		} else {
			callback.onErrorMessage((String) body);
		}
	}

	@Override
	public void onFailed(ApiException e) {
		callback.onError(new AuthException(e.getLocalizedMessage()));
	}
}
