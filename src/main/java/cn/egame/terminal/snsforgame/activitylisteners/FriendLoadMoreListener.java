/*
 * Footer click requests owner.page, the next page, since the list callback already incremented it.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

class FriendLoadMoreListener implements View.OnClickListener {
	final FriendFragment owner;
	FriendLoadMoreListener(FriendFragment owner) {
		this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		owner.loadFriends(owner.page);
	}
}
