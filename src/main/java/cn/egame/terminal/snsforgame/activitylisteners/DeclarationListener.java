/*
 * Callback pair for a declaration that was edited or whose edit was cancelled.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

public interface DeclarationListener {
	public void onDeclarationChanged(String dec);
	public void onDeclarationCancelled(String dec);
}
