/*
 * The possible outcomes of a user-info request: invalid token, exception, error text, or the raw
 * response body.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

/**
 * 用户详情结果回调接口
 */
public interface UserInfoCallback {
	void onTokenInvalid();

	void onError(AuthException e);

	void onErrorMessage(String message);

	void onUserInfo(String content);
}
