/*
 * Reload-view click shows the spinner and retries only the friends list at the current page, not
 * own rank.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

class FriendReloadListener implements View.OnClickListener {
	final FriendFragment owner;
	FriendReloadListener(FriendFragment owner) {
		this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		owner.loading.showLoading();
		owner.loadFriends(owner.page);
	}
}
