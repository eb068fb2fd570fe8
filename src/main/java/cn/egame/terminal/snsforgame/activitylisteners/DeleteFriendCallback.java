package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.R;

class DeleteFriendCallback extends GameListRequest {
	final FriendAdapter adapter;
	private final int position;

	DeleteFriendCallback(FriendAdapter adapter, int requestType, int position) {
		super(requestType);
		this.adapter = adapter;
		this.position = position;
	}

	public void handleDeleteResponse(GameListResult loginResponse) {
		// On code 0 the row is removed by the position captured at request time, which must still
		// point at the same item.
		if (loginResponse.code == 0) {
			adapter.items.remove(position);
			adapter.notifyDataSetChanged();
		} else {
			// Any nonzero code leaves the list unchanged.
			ToastHelper.showShort(adapter.context.getResources().getString(
					R.string.delete_faile));
		}
	}

	@Override
	public void onSuccess(Object response) {
		handleDeleteResponse((GameListResult) response);
	}
}
