/*
 * Fills the player's own city rank: a successful response passes its first item to
 * LocalRankFragment.showMyRank; an empty list or a nonzero code hides the rank row.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.sdk.model.RankItem;

class LocalMyRankCallback extends GameListRequest {
	final LocalRankFragment owner;
	
	LocalMyRankCallback(LocalRankFragment owner,int msgCode) {
		super(msgCode);
		this.owner=owner;
	}

	public void handleMyRank(GameListResult result) {
		if (result.code == 0) {
			if (result.items.size() > 0) {
				RankItem rankItem = (RankItem) result.items.get(0);
				owner.showMyRank(rankItem);
			} else {
				owner.myRankLayout.setVisibility(View.GONE);
			}
		}else{
			owner.myRankLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSuccess(Object result) {
		
		this.handleMyRank((GameListResult)result);
	}
	
	
}
