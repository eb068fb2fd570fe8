/*
 * Applies one page of the friends ranking list to FriendFragment's views, adapter and page
 * counter.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;

class FriendListCallback3 extends GameListRequest {

	final FriendFragment owner;
	
	FriendListCallback3(FriendFragment owner,int type) {
		super(type);
		this.owner=owner;
	}

	public void handleFriendList(GameListResult result) {
		// A failed first page swaps the spinner for the reload view; a failed later page is only
		// logged.
		if (result.code != 0) {
			if (owner.page == 0) {// 显示加载失败
				owner.loading.showReload();
			}
			Logger.debug(owner.tag, "--error-" + result.code);
		} else {
			owner.loading.hide();
			// Checked before page is incremented: a first page with zero or one entry shows the
			// invite prompt and drops the footer, yet its items are still appended.
			if(owner.page==0&&(result.items.size()==1||result.items.size()==0)){//第一次加载并且没有好友
				owner.addFriendLayout.setVisibility(View.VISIBLE);
				owner.loginButton.setVisibility(View.GONE);
				owner.registerButton.setVisibility(View.GONE);
				owner.statusText.setText("您的小伙伴太少啦！邀请几个吧...");
				owner.inviteLayout.setVisibility(View.VISIBLE);
				owner.friendsListView.removeFooterView(owner.footer);
			}else{
				owner.addFriendLayout.setVisibility(View.GONE);
				owner.showFriendLayout.setVisibility(View.VISIBLE);
			}
			
			Logger.debug(owner.tag, "--size-" + result.items.size());
			if (owner.adapter == null) {
				owner.adapter = new RankAdapter(EgameSnsApp.getApp());
			}
			owner.adapter.addItems(result.items);
			owner.footer.showClickToDown();
			// The footer is removed after the ninth successful page (page reaches 9), or once
			// result.page.isAll returns true for the adapter's count.
			owner.page++;
			if(owner.page>8){
				owner.friendsListView.removeFooterView(owner.footer);
			}
			if (result.page.isAll(owner.adapter.getCount())) {
				Logger.error("devuser", owner.getString(R.string.last_page));
				owner.friendsListView.removeFooterView(owner.footer);
			}
		}
	}

	@Override
	public void onSuccess(Object obj) {
		
		this.handleFriendList((GameListResult)obj);
	}
	
	
}
