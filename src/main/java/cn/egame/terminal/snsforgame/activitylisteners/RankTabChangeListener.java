/*
 * Switches the rank list between its local and friend fragments when the tab changes. The new tab
 * id is recorded on the activity, and both fragments are looked up by tag. One transaction shows
 * the chosen fragment and detaches the other, and the matching tab is highlighted before the
 * commit.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TabHost;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.RankListActivity;

public class RankTabChangeListener implements TabHost.OnTabChangeListener {
	final RankListActivity activity;

public RankTabChangeListener(RankListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabChanged(String tabId) {
		RankListActivity.setCurrentTab(this.activity, tabId);
		FragmentManager fm = this.activity.getSupportFragmentManager();
		LocalRankFragment localFragment = (LocalRankFragment) fm
				.findFragmentByTag("local");
		FriendFragment friendFragment = (FriendFragment) fm
				.findFragmentByTag("friend");
		FragmentTransaction fx = fm.beginTransaction();

		// Only "local", in any letter case, picks the local list; every other tab id goes to the
		// friend branch.
		if (tabId.equalsIgnoreCase("local")) {
			if (localFragment == null) {
				// A new fragment is added only on the first visit, and later visits reattach the
				// kept instance. So only a reattached local fragment gets the city id here.
				fx.add(R.id.realtabcontent, new LocalRankFragment(), "local");
			} else {
				// The city id is set before the attach, so the local list uses the currently
				// selected city.
				localFragment.setCityId(RankListActivity.getCityId(this.activity));
				fx.attach(localFragment);
			}
			RankListActivity.detachFragment(this.activity, fx, friendFragment);
			RankListActivity.selectLocalTab(this.activity);
		} else {
			if (friendFragment == null) {
				fx.add(R.id.realtabcontent, new FriendFragment(), "friend");
			} else {
				fx.attach(friendFragment);
			}
			RankListActivity.detachFragment(this.activity, fx, localFragment);
			RankListActivity.selectFriendTab(this.activity);
		}
		fx.commit();
	}
}
