/*
 * Handles the reply to a password login. doInBackground parses the response text into an
 * AccessToken and records its "code". onSuccess saves the token, account name and high-level flag
 * in AuthSession, then starts a UserInfoLoader whose UserInfoFetchCallback finishes the login.
 * Request failures go to LoginListener.onLoginFailed with the recorded code.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帐号密码登录回调
 */
class LoginCallback implements AsyncCallback2 {
	final LoginRequest request;
	private final LoginListener listener;
	/**
	 * UserInfoFetchCallback reads this too, so user-info failures report the login response's
	 * code. It stays 0 if the response was not JSON.
	 */
	int code = 0;

	LoginCallback(LoginRequest request, LoginListener listener) {
		this.request = request;
		this.listener = listener;
	}

	public AccessToken parseToken(String response) throws ApiException, JSONException {

		JSONObject info = new JSONObject(response);
		code = info.optInt("code", 0);
		return AccessToken.parseJson(response);
	}

	public void handleToken(AccessToken token) {
		if (token == null)
			return;

		AuthSession.setToken(request.context, token);

		AuthSession.setAccountName(request.context, request.params.username);
		// The session counts as high level only when both username and password were non-empty.
		if (TextUtils.isEmpty(request.params.username) || TextUtils.isEmpty(request.params.password))
			AuthSession.setHighLevel(request.context, false);
		else
			AuthSession.setHighLevel(request.context, true);

		// The token is read back through AuthSession, which returns the one just set.
		UserInfoLoader loader = new UserInfoLoader(request.context, AuthSession.getToken(request.context));
		loader.setUrl(request.getUserInfoUrl());
		loader.fetch(new UserInfoFetchCallback(this, listener));
	}

	@Override
	public void onFailed(ApiException e) {
		listener.onLoginFailed(new AuthException(e.getLocalizedMessage()), code);
	}

	@Override
	public Object doInBackground(Object object) throws ApiException, JSONException {
		return parseToken((String) object);

	}

	@Override
	public void onSuccess(Object object) {
		handleToken((AccessToken) object);

	}

}
