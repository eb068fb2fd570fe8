/*
 * Outcome of each PasswordRecovery step: success reported as 0, or an error code and message.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

public interface RecoveryListener {
	void onSuccess(int type);
	void onFailure(int error, String msg);
}
