/*
 * Callback pair: success carrying an int type, or failure carrying an error code and message.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

public interface CompletionListener {
	public void onSuccess(int type);
	public void onFailure(final int error, String errorMsg);
}
