/*
 * Reload-view click shows the spinner and repeats both the own-rank and current-page requests.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

class LocalRankReloadListener implements View.OnClickListener {
	final LocalRankFragment owner;
	
	LocalRankReloadListener(LocalRankFragment owner) {
		this.owner=owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.loading.showLoading();
		owner.loadMyRank();
		owner.loadPage(owner.page);
	}
}
