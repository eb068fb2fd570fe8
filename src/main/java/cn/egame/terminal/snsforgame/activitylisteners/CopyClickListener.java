/*
 * A click listener that puts its fixed text on the clipboard and then dismisses the popup that
 * holds the clicked view.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.text.ClipboardManager;
import android.view.View;
import android.widget.PopupWindow;

class CopyClickListener implements View.OnClickListener {

	private final ClipboardManager clipboard;
	private final String text;
	private final PopupWindow popup;

	CopyClickListener(ClipboardManager clipboard, String text, PopupWindow popup) {
		super();
		this.clipboard = clipboard;
		this.text = text;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		// The older android.text.ClipboardManager replaces the whole clipboard content with this
		// plain text.
		clipboard.setText(text);
		popup.dismiss();
	}

}
