/*
 * Receives the parsed friend-request list for NewFriendActivity and drives its loading view. When
 * there is data, it builds a FriendAdapter that is stored on the activity and also set on its
 * ListView.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.NewFriendActivity;

/**
 * 新的朋友列表回调：失败显示重新加载，没有请求显示无数据，否则显示列表
 */
public class FriendListCallback extends GameListRequest {
	final NewFriendActivity activity;

	public FriendListCallback(NewFriendActivity activity, int type) {
		super(type);
		this.activity = activity;
	}

	public void handleListResult(GameListResult result) {
		if (result.code != 0) {
			// Any non-zero code counts as a failure, and the items are not looked at.
			NewFriendActivity.getLoading(activity).showReload();
		} else if (result.items.isEmpty()) {
			NewFriendActivity.getLoading(activity).showNoData(activity.getString(R.string.no_new_friend));
		} else {
			NewFriendActivity.getLoading(activity).hide();
			// The adapter keeps result.items itself, so removals made through the adapter change
			// this same list.
			FriendAdapter adapter = new FriendAdapter(activity, result.items);
			NewFriendActivity.setAdapter(activity, adapter);
			NewFriendActivity.getListView(activity).setAdapter(adapter);
		}
	}

	@Override
	public void onSuccess(Object result) {
		handleListResult((GameListResult) result);
	}
}
