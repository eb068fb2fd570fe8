/*
 * Shows custom-layout toasts on the Looper it is bound to (ToastHelper passes the main looper).
 * This lets callers on any thread post a toast request as a Message.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;

class ToastHandler extends Handler{

	ToastHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		// A fresh view and Toast are built for each message, so several toasts can queue up
		// independently.
		View layout = LayoutInflater.from(EgameSnsApp.getApp()).inflate(R.layout.egame_toast, null);
		TextView text = (TextView) layout.findViewById(R.id.toast_text);
		Toast toast = new Toast(EgameSnsApp.getApp());
		toast.setView(layout);
		switch (msg.what) {
		case 0:
			// obj carries the text. When obj is null, arg2 must be a valid string resource id.
			// arg1 is the Toast duration.
			text.setText((msg.obj != null ? (CharSequence) msg.obj : EgameSnsApp.getApp().getString(msg.arg2)));
			toast.setDuration(msg.arg1);
			toast.show();
			break;
		case 1:
			text.setText((msg.obj != null ? (CharSequence) msg.obj : EgameSnsApp.getApp().getString(msg.arg2)));
			toast.setDuration(msg.arg1);
			// what 1 centres the toast. what 0 keeps the default position, and any other value
			// shows nothing.
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			break;
		default:
			break;
		}
	}
}
