/*
 * Long-click listener that keeps a message's text and its context and passes both to
 * DialogHelper.showCopyPopup. It returns true, so the long press is consumed and no click follows.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Context;
import android.view.View;

/**
 * Long press on a message text shows the copy popup above or below it.
 */
class MessageCopyListener implements View.OnLongClickListener {
	private final Context context;
	private final String text;

	MessageCopyListener(Context context, String text) {
		this.context = context;
		this.text = text;
	}

	@Override
	public boolean onLongClick(View v) {
		DialogHelper.showCopyPopup(context, text, v);
		return true;
	}
}
