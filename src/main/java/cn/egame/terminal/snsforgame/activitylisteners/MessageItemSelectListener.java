/*
 * Registered on a MessageAdapter through setItemClickListener and called from its selectItem.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.sdk.model.MessageItem;

/**
 * A message row was selected (MessageAdapter calls it when a failed message's marker is tapped).
 */
public interface MessageItemSelectListener {
	void onItemSelected(MessageItem item);
}
