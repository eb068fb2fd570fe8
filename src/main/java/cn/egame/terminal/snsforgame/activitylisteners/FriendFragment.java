/*
 * Shows the friends ranking tab: the player's own rank among friends plus a paged list of friends'
 * ranks, or else a login/register or invite prompt. onCreateView binds the views, then loadContent
 * either sends two requests or shows the login prompt without any request. The two requests are
 * own rank through FriendRankCallback and one list page through FriendListCallback3. Those
 * callbacks and the listeners write straight into the package-visible fields, and only
 * FriendListCallback3 advances the page counter, after a successful page. A message 10000 to the
 * handler registered under key 4 makes refresh restart from the first page.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.LoginActivity;
import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;
import cn.egame.terminal.snsforgame.internal.widgets.Footer;
import cn.egame.terminal.snsforgame.internal.widgets.Loading;
import cn.egame.terminal.snsforgame.sdk.model.GameItem;
import cn.egame.terminal.snsforgame.sdk.model.RankItem;

public class FriendFragment extends Fragment implements View.OnClickListener {

	public static int pageSize = 3;
	private static int initialPage = 0;

	private LinearLayout searchAddressBookLayout;
	LinearLayout inviteLayout;
	TextView statusText;
	Button loginButton;
	Button registerButton;

	LinearLayout addFriendLayout;
	LinearLayout showFriendLayout;
	RelativeLayout myRankLayout;
	private TextView rankScoreText;
	private TextView daysAccountText;
	RankAdapter adapter;
	String tag = "FriendFragment";
	ListView friendsListView;// 人员列表
	Loading loading;
	Footer footer;
	/**
	 * Next page to request; the load-more and reload listeners pass it to loadFriends.
	 */
	int page = 0;
	private RelativeLayout rightTabLayout;
	private GameItem gameItem;

	/**
	 * Must run before loadContent and bindClicks, which use the views found here. The spinner is
	 * shown at once and stays until a list response or the logged-out branch hides it.
	 */
	private void bindViews(View view) {
		addFriendLayout = (LinearLayout) view.findViewById(R.id.ll_add_friend);
		showFriendLayout = (LinearLayout) view.findViewById(R.id.ll_show_friend);
		myRankLayout = (RelativeLayout) view.findViewById(R.id.rl_my_friend_rank);
		rankScoreText = (TextView) view.findViewById(R.id.tv_friend_rank_mScore);
		daysAccountText = (TextView) view.findViewById(R.id.tv_friend_days_account);
		addFriendLayout.setVisibility(View.GONE);
		searchAddressBookLayout = (LinearLayout) view.findViewById(R.id.ll_search_addressbook);
		inviteLayout = (LinearLayout) view.findViewById(R.id.ll_invite_friends);

		statusText = (TextView) view.findViewById(R.id.tv_my_status);
		loginButton = (Button) view.findViewById(R.id.tv_login);
		registerButton = (Button) view.findViewById(R.id.tv_register);

		friendsListView = (ListView) view.findViewById(R.id.lv_friends);

		// 显示圈圈加载动画
		loading = new Loading(getActivity());
		rightTabLayout = (RelativeLayout) view.findViewById(R.id.ll_right_tab);
		loading.attachTo(rightTabLayout);
		loading.showLoading();
		loading.setReloadListener(new FriendReloadListener(this));

		footer = new Footer(EgameSnsApp.getApp());
		// The footer is added before setAdapter, which ListView required on older platform
		// versions; callbacks later remove it to stop paging.
		friendsListView.addFooterView(footer);
		adapter = new RankAdapter(EgameSnsApp.getApp());
		friendsListView.setAdapter(adapter);
		footer.setLoadListener(new FriendLoadMoreListener(this));

	}

	/**
	 * 显示自已的游戏排行榜
	 * 
	 * @param result
	 */
	void showMyRank(RankItem result) {
		myRankLayout.setVisibility(View.VISIBLE);
		// A score of zero shows the no-rank text instead of a score and a rank.
		if (result.getScore() == 0) {
			rankScoreText.setText(EgameSnsApp.getApp().getResources().getString(R.string.no_rank));
		} else {
			rankScoreText.setText(Html.fromHtml("<font color=" + "#888888>你当前&#160</font>" + " " + "<strong><font color="
					+ "#fff642e >" + result.getScore() + "</font></strong><font color=#888888>&#160分&#160</font>"
					+ " " + "<strong><font color=" + "#fff642e>" + result.getRank() + "/" + result.getRankTotal()
					+ "</font>" + " " + "</strong><font color=#888888>&#160名</font>" + " "));
		}

		// Rank type 2 hides the countdown line; other types pass the remaining time through two
		// TextUtil helpers and show the first result in bold and the second plain.
		if (result.getRankType() == 2) {
			daysAccountText.setVisibility(View.GONE);
		} else {
			daysAccountText.setText(Html.fromHtml(
					"<font color=" + "#888888>还有&#160</font>" + "<strong><font color=" + "#429fff>"
							+ TextUtil.extractDigits(TextUtil.formatDuration(result.getRemainDay())) + "</font></strong>"
							+ "<font color=" + "#888888>&#160" + TextUtil.removeDigits(TextUtil.formatDuration(result.getRemainDay())) + "</font>"
							+ "<font color=#888888>周排行进行结算</font>"));
		}
	}

	/**
	 * 分页加载朋友排行列表
	 * 
	 * @param page
	 */
	void loadFriends(int page) {
		// For example page 2 gives "&is_friend=1&page=2", which ApiUrls.rankUrl turns into the
		// request URL.
		String params = "&is_friend=1" + "&page=" + page;
		String url = ApiUrls.rankUrl(params);
		Logger.debug(tag, "--=url---:" + url);
		HttpClient.getInstance().get(url, new FriendListCallback3(this, 6));
	}

	private void loadContent() {// 请求排行榜需要判断是否是高级用户
		// Only users for whom isHighLevel is true cause requests; others see login and register
		// buttons, and the spinner is hidden here because no response will come to hide it.
		if (AuthSession.isHighLevel(EgameSnsApp.getApp())) {
			loadFriendRank();
			loadFriends(page);
		} else {
			addFriendLayout.setVisibility(View.VISIBLE);
			showFriendLayout.setVisibility(View.GONE);
			statusText.setText(R.string.no_login_friend_rank);
			loginButton.setVisibility(View.VISIBLE);
			registerButton.setVisibility(View.VISIBLE);
			loading.hide();
		}
	}

	private void bindClicks() {
		searchAddressBookLayout.setOnClickListener(this);
		inviteLayout.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
	}

	private void loadFriendRank() {
		String params = "&is_friend=1";
		String url = ApiUrls.markInfoUrl() + params;
		HttpClient.getInstance().get(url, new FriendRankCallback(this, 31));
	}

	/**
	 * Clears the rows, resets paging and re-adds the footer if a callback removed it after the
	 * last page, so load-more works again; then requests own rank and the first page.
	 */
	final void refresh() {
		if (adapter != null) {
			adapter.clearItems();
		}
		page = initialPage;
		if (friendsListView.getFooterViewsCount() == 0) {
			friendsListView.addFooterView(footer);
		}
		loadFriendRank();
		loadFriends(initialPage);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.egame_friend_fragment, container, false);

		bindViews(view);
		// A re-attached fragment gets a new, empty list, so paging starts again from the first page.
		page = initialPage;
		loadContent();
		bindClicks();

		LogReporter.logPage(EgameSnsApp.getApp(), 20003);
		// Registered under key 4 so a message 10000 reaches FriendHandler and calls refresh;
		// onDestroy removes it.
		HandlerRegistry.register(4, handler);
		return view;
	}

	/**
	 * Set by the field initializer when the fragment is constructed, so it is already non-null
	 * when onCreateView registers it.
	 */
	private Handler handler = new FriendHandler(this);
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		HandlerRegistry.unregister(4, handler);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		int id = v.getId();
		// Register and login each log an action code before opening their activity; invite builds
		// a GameItem from the game name, icon URL and download URL held in CacheStore and hands it
		// to SharePicDownloader.
		if (id == R.id.tv_register) {
			LogReporter.logAction(EgameSnsApp.getApp(), 21017);
			intent = new Intent(EgameSnsApp.getApp(), RegisterActivity.class);
			startActivity(intent);
		} else if (id == R.id.tv_login) {
			LogReporter.logAction(EgameSnsApp.getApp(), 21016);
			intent = new Intent(EgameSnsApp.getApp(), LoginActivity.class);
			startActivity(intent);
		} else if (id == R.id.ll_invite_friends) {
			gameItem = new GameItem();
			String downUrl = CacheStore.getGameDownUrl();
			String gameName = CacheStore.getGameName();
			String gameIconUrl = CacheStore.getGameIconUrl();
			gameItem.setGameName(gameName);
			gameItem.setGameIconUrl(gameIconUrl);
			gameItem.setGameDownUrl(downUrl);
			if (gameItem != null) {
				new SharePicDownloader(getActivity(), gameItem).execute(new String[0]);
				LogReporter.logAction(EgameSnsApp.getApp(), 21035);
			}
		}
	}

}
