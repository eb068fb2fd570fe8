package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.UserGameInfoActivity;

import java.util.List;

public class UserGameListCallback extends GameListRequest {

	final UserGameInfoActivity activity;
	
	public UserGameListCallback(UserGameInfoActivity activity, int requestId){
		super(requestId);
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(Object result) {
		applyGameList((GameListResult) result);
	}

	public void applyGameList(GameListResult gameList) {

		// A nonzero code shows the error state. Otherwise the loading view is hidden and the
		// content revealed; an empty list fills no medals.
		if (gameList.code != 0) {
			UserGameInfoActivity.getLoading(activity).showReload();
			return;
		}

		List gmList = gameList.items;
		UserGameInfoActivity.getLoading(activity).hide();
		UserGameInfoActivity.getInnerLayout(activity).setVisibility(View.VISIBLE);
		if (gmList.size() <= 0) {
			return;
		}
		UserGameInfoActivity.showTopThreeMetals(activity, (java.util.ArrayList) gmList);

		UserGameInfoActivity.showOtherMetals(activity, (java.util.ArrayList) gmList);
	}
}
