/*
 * Footer click, throttled by allowRequest, shows the footer spinner and requests owner.page, which
 * the list callback already advanced.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

class LocalRankLoadMoreListener implements View.OnClickListener {
	final LocalRankFragment owner;
	
	LocalRankLoadMoreListener(LocalRankFragment owner) {
		this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		if (LocalRankFragment.allowRequest("")) {
			owner.footer.showLoading();
			owner.loadPage(owner.page);
		}
	}
}
