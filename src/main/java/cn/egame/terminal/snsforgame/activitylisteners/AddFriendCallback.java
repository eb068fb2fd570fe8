/*
 * Updates one new-friend row when the server answers an add-friend request; onSuccess casts the
 * reply and passes it to handleAddResponse.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

class AddFriendCallback extends GameListRequest {
	final FriendAdapter adapter;
	private final NewFriendViewHolder holder;

	AddFriendCallback(FriendAdapter adapter, int requestType, NewFriendViewHolder holder) {
		super(requestType);
		this.adapter = adapter;
		this.holder = holder;
	}

	public void handleAddResponse(GameListResult result) {
		// Only code 0 changes the row. Any other code leaves the button and the status text as
		// they were.
		if (result.code == 0) {
			holder.actionButton.setVisibility(View.GONE);
			holder.statusText.setVisibility(View.VISIBLE);
			holder.statusText.setText("已添加");
			HandlerRegistry.dispatchWhat(5, 107);
		}
		
	}

	@Override
	public void onSuccess(Object response) {
		// The response must be a GameListResult, or the cast throws.
		handleAddResponse((GameListResult) response);
	}

}
