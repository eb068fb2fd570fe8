/*
 * Implemented by callers of SmsObserverManager.start; it is called on the main thread.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

/**
 * SmsObserverManager 读到新短信时的回调，参数为短信内容
 */
public interface SmsListener {
	void onSmsRead(String body);
}
