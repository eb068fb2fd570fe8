/*
 * A long press on a new-friend row shows a delete confirmation. The action handed to that dialog
 * deletes the row's item at its bound position.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.sdk.model.NewFriendItem;

class NewFriendLongClickListener implements View.OnLongClickListener {
	final FriendAdapter adapter;
	private final NewFriendItem item;
	private final int position;

	NewFriendLongClickListener(FriendAdapter adapter, NewFriendItem item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		DialogHelper.showDeleteConfirm(adapter.context, new NewFriendDeleteAction(this, item, position));
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
