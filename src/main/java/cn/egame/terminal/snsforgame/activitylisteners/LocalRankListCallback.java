/*
 * Applies one page of the city ranking list to LocalRankFragment.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;

class LocalRankListCallback extends GameListRequest {
	final LocalRankFragment owner;
	
	LocalRankListCallback(LocalRankFragment owner,int msgCode) {
		super(msgCode);
		this.owner=owner;
	}

	public void handleLocalList(GameListResult result) {
		if (result.code == 0) {
			// An empty first page removes the footer and shows the no-data view; an empty later
			// page takes the other branch and still advances page.
			if (owner.page==0&&result.items.isEmpty()) {
				owner.footer.setVisibility(View.GONE);// 没有更多数据了
				owner.listView.removeFooterView(owner.footer);
				if (owner.isAdded()) {
					owner.loading.showNoData(owner.getActivity().getString(R.string.no_rank_list));
				}
			} else {
				owner.loading.hide();
				owner.footer.setVisibility(View.GONE);
				if (owner.adapter == null) {
					owner.adapter = new RankAdapter(EgameSnsApp.getApp());
				}
				owner.adapter.addItems(result.items);
				owner.footer.showClickToDown();
				owner.page++;
				// The footer goes after the ninth page (page 9), or once result.page.isAll returns
				// true for the adapter's count.
				if (owner.page > 8) {
					owner.listView.removeFooterView(owner.footer);
				}
				if (result.page.isAll(owner.adapter.getCount())) {
					owner.listView.removeFooterView(owner.footer);
				}
			}
		} else {
			// A failed first page uses the full reload view; later pages show reload in the
			// footer, so loaded rows stay visible.
			if (owner.page == 0) {
				owner.loading.showReload();
			} else {
				owner.footer.showReload();
			}
			Logger.debug(LocalRankFragment.tag, "--error-" + result.code);
		}
	}

	@Override
	public void onSuccess(Object result) {
		
		this.handleLocalList((GameListResult)result);
	}

}
