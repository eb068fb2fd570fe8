package cn.egame.terminal.snsforgame.activitylisteners;

import android.text.TextUtils;

/**
 * The login listener built by SnsHandler.loginWithCallback. On success it syncs the account and
 * may replay one request with the stored callback; on failure it only logs the message and code.
 */
class LoginCallback2 implements LoginListener {
	private final AsyncCallback2 callback;
	private final String url;

	LoginCallback2(AsyncCallback2 callback, String url) {
		this.callback = callback;
		this.url = url;
	}

	@Override
	public void onLoginSuccess() {
		// The account is synced on every success, before any replay, so the replayed request
		// carries the refreshed session cookies.
		SnsHandler.syncAccount();
		// The replay needs both a callback and a url, and SnsHandler.firstLoad must still be true.
		// After the first replay the flag stays false unless something resets it, so later
		// successes sync the account but resend nothing.
		if (callback != null && !TextUtils.isEmpty(url)) {
			if (SnsHandler.firstLoad) {
				HttpClient.getInstance().request(url, callback);
				SnsHandler.firstLoad = false;
			}
		}
	}

	@Override
	public void onLoginFailed(AuthException e, int errorCode) {
		Logger.info("SNS_SDK", "Msg: " + e.getLocalizedMessage() + ";Code: " + errorCode);
	}
}
