/*
 * Declares a single no-argument action; ConfirmClickListener2 runs it when a dialog button is
 * clicked.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

/**
 * action回调函数，点击后触发
 */
public interface ActionCallback {
	void run();
}
