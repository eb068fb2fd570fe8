/*
 * Shows a ranking screen with two tabs, tagged "local" and "friend", inside a TabHost. onCreate
 * reads the selected city from CacheStore, builds custom indicator views (the local one labelled
 * with the city name), registers a RankTabChangeListener and makes this activity the touch
 * listener of both tab indicators. Static methods let other classes record the current tab, swap
 * the highlighting, read cityId and detach fragments. onTouch uses the recorded tab to give only
 * the non-current tab a pressed background. highlightLocalTab and highlightFriendTab mirror each
 * other: each gives one tab the active drawable and cream text and clears the other.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import android.support.v4.app.FragmentTransaction;
import cn.egame.terminal.snsforgame.activitylisteners.HttpClient;
import cn.egame.terminal.snsforgame.activitylisteners.RankTabChangeListener;
import android.support.v4.app.Fragment;
import cn.egame.terminal.snsforgame.activitylisteners.Logger;
import cn.egame.terminal.snsforgame.activitylisteners.ApiUrls;
import cn.egame.terminal.snsforgame.activitylisteners.ViewTabContentFactory;
import cn.egame.terminal.snsforgame.activitylisteners.LogReporter;
import cn.egame.terminal.snsforgame.activitylisteners.CacheStore;
import cn.egame.terminal.snsforgame.sdk.model.CityItem;

public class RankListActivity extends BaseFragmentActivity implements
		OnTouchListener {
	/**
	 * Filled from the cached selected city by loadCityInfo; the city's parent id is stored as the
	 * province id.
	 */
	private int provinceId;
	private int cityId;
	private String cityName;
	private String tag = "RankListActivity";

	private TextView locationText;
	private TextView friendText;
	private View localTabView;
	private View friendTabView;
	private LinearLayout leftTabLayout;
	private LinearLayout rightTabLayout;

	/**
	 * Written only through setCurrentTab; onTouch compares it with "local" and "friend", ignoring
	 * case.
	 */
	private String currentTab;

	TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.egame_rank_list);
		setTitleText("排行榜");
		setBackButtonHidden(true);
		// Must run before setupTabs, because initTabViews writes cityName into the local tab
		// label. setupTabs must in turn precede bindClickListeners, which looks up the tab views
		// that setupTabs creates.
		loadCityInfo();
		setupTabs();
		bindClickListeners();
		LogReporter.logPage(this, 20002);
	}

	@Override
	protected void onDestroy() {
		// Cancels the HTTP client's request for the rank exit URL before the activity is torn
		// down.
		HttpClient.getInstance().cancel(ApiUrls.rankExitUrl());
		super.onDestroy();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Child 0 is the "local" tab because it was added first, and any other touched view is
			// treated as the friend tab. The pressed drawable goes only on a tab that is not
			// already current, so the active tab keeps its highlight.
			if (v == tabHost.getTabWidget().getChildTabViewAt(0)) {// 本地
				if (!currentTab.equalsIgnoreCase("local")) {
					leftTabLayout.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.egame_tab_press));
				}
			} else {// 好友
				if (!currentTab.equalsIgnoreCase("friend")) {
					rightTabLayout.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.egame_tab_press));
				}
			}
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the tab view still handles the touch and
		// the TabHost can switch tabs.
		return false;
	}

	private void loadCityInfo() {
		CityItem city = CacheStore.getSelectedCity();
		this.provinceId = city.getParentId();
		this.cityId = city.getId();
		this.cityName = city.getCityName();

		Logger.debug(tag, "---provinceId--" + provinceId + "-cityId---"
				+ cityId + "-----cityName----" + cityName);
	}

	private void setupTabs() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() is required before addTab when the TabHost is found by id rather than hosted by
		// a TabActivity.
		tabHost.setup();
		initTabViews();

		RankTabChangeListener rankTabListener = new RankTabChangeListener(this);
		// Registered before the tabs are added, so it is already in place when adding them changes
		// the current tab.
		tabHost.setOnTabChangedListener(rankTabListener);

		TabSpec localItem = tabHost.newTabSpec("local");
		localItem.setIndicator(localTabView);
		localItem.setContent(new ViewTabContentFactory(getBaseContext()));
		tabHost.addTab(localItem);

		TabSpec friendItem = tabHost.newTabSpec("friend");
		friendItem.setIndicator(friendTabView);
		friendItem.setContent(new ViewTabContentFactory(getBaseContext()));
		tabHost.addTab(friendItem);
	}

	private void initTabViews() {
		localTabView = LayoutInflater.from(this).inflate(
				R.layout.egame_left_tab, null);
		leftTabLayout = (LinearLayout) localTabView
				.findViewById(R.id.ll_left_tab);
		locationText = (TextView) localTabView.findViewById(R.id.tv_location);
		locationText.setText(cityName);

		friendTabView = LayoutInflater.from(this).inflate(
				R.layout.egame_right_tab, null);
		rightTabLayout = (LinearLayout) friendTabView
				.findViewById(R.id.ll_right_tab);
		friendText = (TextView) friendTabView.findViewById(R.id.tv_friend);

		// The local tab is added first and so starts as the current tab; its indicator is
		// highlighted to match.
		highlightLocalTab();
	}

	private void highlightLocalTab() {
		leftTabLayout.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.egame_tab_actived));
		rightTabLayout.setBackgroundDrawable(null);
		locationText.setTextColor(getResources().getColor(R.color.cream_color));
		friendText.setTextColor(getResources().getColor(R.color.white));
	}

	private void highlightFriendTab() {
		rightTabLayout.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.egame_tab_actived));
		leftTabLayout.setBackgroundDrawable(null);
		friendText.setTextColor(getResources().getColor(R.color.cream_color));
		locationText.setTextColor(getResources().getColor(R.color.white));
	}

	@Override
	protected void bindClickListeners() {
		super.bindClickListeners();
		// Tab indicator views exist only after setupTabs has added both tabs, so this override
		// depends on the call order in onCreate.
		tabHost.getTabWidget().getChildTabViewAt(0).setOnTouchListener(this);
		tabHost.getTabWidget().getChildTabViewAt(1).setOnTouchListener(this);
	}

	private void detachFragment(FragmentTransaction ft, Fragment fragmentItem) {
		// A null item is skipped.
		if (fragmentItem != null)
			ft.detach(fragmentItem);
	}

	// accessors used by the tab listeners
	public static int getCityId(RankListActivity activity) {
		return activity.cityId;
	}

	public static void detachFragment(RankListActivity activity, FragmentTransaction ft, Fragment fragmentItem) {
		activity.detachFragment(ft, fragmentItem);
	}

	public static void setCurrentTab(RankListActivity activity, String currentTab) {
		activity.currentTab = currentTab;
	}

	public static void selectLocalTab(RankListActivity activity) {
		activity.highlightLocalTab();
	}

	public static void selectFriendTab(RankListActivity activity) {
		activity.highlightFriendTab();
	}
}
