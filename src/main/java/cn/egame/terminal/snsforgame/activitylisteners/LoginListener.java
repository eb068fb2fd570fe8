/*
 * Outcome of LoginRequest.login: success, or an AuthException with the login response's code.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

public interface LoginListener {
	void onLoginSuccess();
	void onLoginFailed(AuthException e, int code);
}
