/*
 * Shows the city ranking tab: the player's own rank in the selected city and a paged list of city
 * rankings. onCreateView binds the views, resets paging and sends two requests, own rank via
 * LocalMyRankCallback and the first page via LocalRankListCallback. That list callback appends
 * rows and advances page. Load-more clicks pass through allowRequest, a throttle shared by every
 * instance through a static timestamp. A message 10000 to the handler registered under key 4 calls
 * refresh.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.widgets.Footer;
import cn.egame.terminal.snsforgame.internal.widgets.Loading;
import cn.egame.terminal.snsforgame.sdk.model.RankItem;

public class LocalRankFragment extends Fragment {

	static String tag = "LocalFragment";
	public static int pageSize = 3;
	private static int initialPage = 0;
	/**
	 * Time of the last accepted throttled request; static, so shared by all instances.
	 */
	private static long lastRequestTime = 0;
	
	ListView listView;
	RankAdapter adapter;
	private TextView scoreText;
	private TextView daysText;
	Footer footer;
	Loading loading;
	RelativeLayout myRankLayout;
	private RelativeLayout leftTabLayout;
	int page = 0;
	/**
	 * Taken from the city cached in CacheStore when the fragment is constructed; setCityId
	 * replaces it for later requests.
	 */
	private int cityId = CacheStore.getSelectedCity().getId();

	private void bindViews(View view) {
		listView = (ListView) view.findViewById(R.id.lv_rank);
		footer = new Footer(EgameSnsApp.getApp());
		footer.setLoadListener(new LocalRankLoadMoreListener(this));
		// Footer goes in before setAdapter, as ListView required on older platform versions.
		listView.addFooterView(footer);
		adapter = new RankAdapter(EgameSnsApp.getApp());
		listView.setAdapter(adapter);

		scoreText = (TextView) view.findViewById(R.id.tv_rank_mScore);
		daysText = (TextView) view.findViewById(R.id.tv_days_account);
		myRankLayout = (RelativeLayout) view.findViewById(R.id.rl_myrank);

		// 显示圈圈加载动画
		loading = new Loading(EgameSnsApp.getApp());
		leftTabLayout = (RelativeLayout) view.findViewById(R.id.ll_left_tab);
		loading.attachTo(leftTabLayout);
		loading.showLoading();
		loading.setReloadListener(new LocalRankReloadListener(this));
	}

	/**
	 * 显示自已的游戏排行榜
	 * 
	 * @param result
	 */
	void showMyRank(RankItem result) {
		myRankLayout.setVisibility(View.VISIBLE);
		// A login type of -1 shows the not-logged-in text. The isAdded checks guard getActivity,
		// which returns null once the fragment is detached.
		if (AuthSession.getLoginType(EgameSnsApp.getApp()) == -1) {
			if (isAdded()) {
				scoreText.setText(getActivity().getString(R.string.no_login));
			}
		} else {
			if (result.getScore() == 0) {
				if (isAdded()) {
					scoreText.setText(getActivity().getString(R.string.no_rank));
				}
			} else {
				scoreText.setText(Html.fromHtml("<font color=" + "#888888>你当前&#160</font>" + " "
						+ "<strong><font color=" + "#fff642e >" + result.getScore() + "</font></strong><font color=#888888>&#160分&#160</font>"
						+ " " + "<strong><font color=" + "#fff642e>" + result.getRank() + "/" + result.getRankTotal()
						+ "</font>" + " " + "</strong><font color=#888888>&#160名</font>" + " "));
			}
		}

		if (result.getRankType() == 2) {
			daysText.setVisibility(View.GONE);
		} else if (isAdded()) {
			daysText.setText(Html.fromHtml(
					"<font color=" + "#888888>还有&#160</font>" + "<strong><font color=" + "#429fff>"
							+ TextUtil.extractDigits(TextUtil.formatDuration(result.getRemainDay())) + "</font></strong>"
							+ "<font color=" + "#888888>&#160" + TextUtil.removeDigits(TextUtil.formatDuration(result.getRemainDay())) + "</font>"
							+ "<font color=#888888>周排行进行结算</font>"));
		}
	}

	/**
	 * Accepts a call only if at least 1200 ms have passed since the last accepted one; rejected
	 * calls leave the timestamp unchanged. Example: accepted at t=0, a call at t=1000 is refused
	 * (1000 < 1200), and one at t=1300 is accepted and becomes the new reference.
	 */
	static boolean allowRequest(String funcName) {
		boolean result = true;
		long now = System.currentTimeMillis();
		long minLimit = 1200;// 心跳间隔
		long interval = now - lastRequestTime;
		if (interval < minLimit) {
			Logger.debug("SNS_SDK", "拒绝请求，调用时间间隔小于心跳时间,funName=" + funcName);
			result = false;
		} else {
			lastRequestTime = System.currentTimeMillis();
			result = true;
		}
		return result;
	}

	/**
	 * 加载本地区域游戏排行榜
	 * 
	 * @param page
	 */
	void loadPage(int page) {
		// For cityId 12 and page 0 this gives "&is_city=1&city_id=12&page=0".
		String params = "&is_city=1&" + "city_id=" + cityId + "&page=" + page;
		String url = ApiUrls.rankUrl(params);
		Logger.debug(tag, "--=url---:" + url);
		LocalRankListCallback callback = new LocalRankListCallback(this, 6);
		HttpClient.getInstance().get(url, callback);
	}

	/**
	 * 加载自已的排行榜
	 */
	final void loadMyRank() {
		String params = "&is_city=1&" + "city_id=" + cityId;
		String url = ApiUrls.markInfoUrl() + params;
		LocalMyRankCallback callback = new LocalMyRankCallback(this, 31);
		HttpClient.getInstance().get(url, callback);
	}

	/**
	 * Resets paging, re-adds the footer if the last page removed it, then requests the first page
	 * and own rank again.
	 */
	final void refresh() {
		if (adapter != null) {
			adapter.clearItems();
		}
		page = initialPage;
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footer);
		}
		loadPage(initialPage);
		loadMyRank();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.egame_local_fagment, container, false);
		bindViews(view);
		// A re-attached fragment gets a new, empty list, so paging starts again from the first page.
		page = initialPage;
		loadMyRank();
		loadPage(page);
		LogReporter.logPage(EgameSnsApp.getApp(), 20004);
		HandlerRegistry.register(4, handler);
		return view;
	}

	
	private Handler handler = new LocalRankHandler(this);
	
	public void setCityId(int selectCityId) {
		this.cityId = selectCityId;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		HandlerRegistry.unregister(4, handler);
	}
}
