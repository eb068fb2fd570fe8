/*
 * Click listener bound to one friend-request row; it keeps that row's item and view holder, so a
 * click hands exactly that pair to the adapter's acceptItem.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.sdk.model.NewFriendItem;

/**
 * Accept button of a friend request row.
 */
class NewFriendAcceptListener implements View.OnClickListener {
	final FriendAdapter adapter;
	private final NewFriendItem item;
	private final NewFriendViewHolder holder;

	NewFriendAcceptListener(FriendAdapter adapter, NewFriendItem item, NewFriendViewHolder holder) {
		this.adapter = adapter;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		adapter.acceptItem(item, holder);
	}
}
