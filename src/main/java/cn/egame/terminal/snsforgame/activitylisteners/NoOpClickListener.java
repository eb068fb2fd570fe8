/*
 * An empty click listener; a dialog button given it runs no code of its own.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.DialogInterface;

//此监听器用来作为无操作的Dialog中否定点击事件
class NoOpClickListener implements DialogInterface.OnClickListener {
	NoOpClickListener() {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
