package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

class AddFriendCallback extends BaseRequest {
	final FriendAdapter adapter;
	private final NewFriendViewHolder holder;

	AddFriendCallback(FriendAdapter adapter, int requestType, NewFriendViewHolder holder) {
		super(requestType);
		this.adapter = adapter;
		this.holder = holder;
	}

	public void handleAddResponse(LoginResponse loginResponse) {
		// Only code 0 counts as success. Any other code leaves the add button visible and shows
		// nothing.
		if (loginResponse.code == 0) {
			holder.actionButton.setVisibility(View.GONE);
			holder.statusText.setVisibility(View.VISIBLE);
			holder.statusText.setText("已添加");
			HandlerRegistry.dispatchWhat(5, 107);
		}
		
	}

	@Override
	public void onResponse(Object response) {
		// The response must be a LoginResponse, or the cast throws.
		handleAddResponse((LoginResponse) response);
	}

}
