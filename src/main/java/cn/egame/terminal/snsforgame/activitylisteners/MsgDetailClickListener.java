/*
 * Click listener that asks its MsgDetailActivity to send a message, whatever view was clicked.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.MsgDetailActivity;

public class MsgDetailClickListener implements View.OnClickListener {
	final MsgDetailActivity activity;
	public MsgDetailClickListener(MsgDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		MsgDetailActivity.sendMessage(activity);
	}
}
