/*
 * Shows the player's own rank in the friends tab: on code 0 the first item goes to showMyRank,
 * while an empty list or an error hides the rank row.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.sdk.model.RankItem;

class FriendRankCallback extends GameListRequest {

	final FriendFragment owner;
	FriendRankCallback(FriendFragment owner,int type) {
		super(type);
		this.owner=owner;
	}

	public void handleRankResult(GameListResult result) {
		if (result.code == 0) {
			if (result.items.size() > 0) {
				RankItem rankItem = (RankItem) result.items.get(0);
				owner.showMyRank(rankItem);
			} else {
				owner.myRankLayout.setVisibility(View.GONE);
			}
		} else{
			owner.myRankLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSuccess(Object obj) {
		
		this.handleRankResult((GameListResult)obj);
	}
	
	
	

}
