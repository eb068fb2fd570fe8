/*
 * A dialog button listener that, for any button, only records the network-check time through
 * CacheStore and takes no other action.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.DialogInterface;

//Dialog中否定按钮的点击事件
class DismissClickListener implements DialogInterface.OnClickListener {


	DismissClickListener() {

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CacheStore.saveNetworkCheckTime();
	}
}
