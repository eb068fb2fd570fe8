/*
 * After a successful login it reloads account status and then refreshes everything; after a failed
 * one it logs the cause and still requests rank information.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

class SdkEventListener implements LoginListener {
	public void onLoginSuccess() {
		SnsHandler.loadAccountStatus();
		SnsHandler.refreshAll();
	}

	public void onLoginFailed(AuthException ex, int type) {
		Logger.log("SNS_SDK", "Msg: " + ex.getLocalizedMessage() + ";Code: " + type);
		SnsHandler.requestRankInfo();
	}

}
