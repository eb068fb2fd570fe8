/*
 * Single-method callback used to report that an on/off switch changed.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

/**
 * 开关状态变化回调，on 为切换后的新状态
 */
public interface FlagListener {
	void onToggle(boolean on);
}
