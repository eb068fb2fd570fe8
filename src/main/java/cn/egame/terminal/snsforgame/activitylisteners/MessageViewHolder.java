/*
 * Caches a message row's child views as the row's tag, so getView does not repeat findViewById;
 * adapter holds the owning MessageAdapter.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.widget.ImageView;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.internal.widgets.MsgSendFlag;

/**
 * Views of one message row; sendFlag is null in rows of the friend's messages.
 */
class MessageViewHolder {
	ImageView avatar;
	TextView content;
	ImageView image;
	MsgSendFlag sendFlag;
	final MessageAdapter adapter;

	MessageViewHolder(MessageAdapter adapter) {
		this.adapter = adapter;
	}
}
