/*
 * Created on each bind by MessageAdapter.getView for outgoing rows. The click goes through
 * selectItem, so nothing happens while the adapter has no listener.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.sdk.model.MessageItem;

/**
 * Tap on the failure icon of a sent message: hands the message to the adapter's listener.
 */
class MessageResendListener implements View.OnClickListener {
	final MessageAdapter adapter;
	private final MessageItem item;

	MessageResendListener(MessageAdapter adapter, MessageItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		adapter.selectItem(item);
	}
}
