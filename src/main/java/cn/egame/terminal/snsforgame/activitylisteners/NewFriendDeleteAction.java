/*
 * Action given to the delete confirmation. Running it asks the listener's FriendAdapter to delete
 * the new-friend item at the position captured when the row was bound.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.sdk.model.NewFriendItem;

class NewFriendDeleteAction implements ActionCallback {
	final NewFriendLongClickListener listener;
	private final NewFriendItem item;
	private final int position;

	NewFriendDeleteAction(NewFriendLongClickListener listener, NewFriendItem item, int position) {
		this.listener = listener;
		this.item = item;
		this.position = position;
	}

	@Override
	public void run() {
		listener.adapter.deleteItem(item, position);
	}
}
