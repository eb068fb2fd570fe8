/*
 * Reload-view click refetches the whole conversation list through FriendMsgFragment.reload.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

class FriendMsgReloadListener implements View.OnClickListener {
	final FriendMsgFragment owner;
	
	FriendMsgReloadListener(FriendMsgFragment owner) {
		this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		owner.reload();
	}
	
}
