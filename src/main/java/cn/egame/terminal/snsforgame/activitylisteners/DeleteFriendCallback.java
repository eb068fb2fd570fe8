/*
 * Completes a friend delete for a FriendAdapter. The row's item is read when the callback is
 * built; code 0 removes it and redraws, and any other code shows a failure toast.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.R;

class DeleteFriendCallback extends GameListRequest {
	final FriendAdapter adapter;
	private final Object item;

	DeleteFriendCallback(FriendAdapter adapter, int requestType, int position) {
		super(requestType);
		this.adapter = adapter;
		// position must be a valid index in adapter.items when the request is built, or get
		// throws.
		this.item = adapter.items.get(position);
	}

	public void handleDeleteResponse(GameListResult response) {
		// On code 0 the item taken at request time is removed, wherever it stands now.
		if (response.code == 0) {
			// remove drops the first element that equals the saved item.
			adapter.items.remove(item);
			adapter.notifyDataSetChanged();
		} else {
			ToastHelper.showShort(adapter.context.getResources().getString(
					R.string.delete_faile));
		}
	}

	@Override
	public void onSuccess(Object response) {
		handleDeleteResponse((GameListResult) response);
	}
}
