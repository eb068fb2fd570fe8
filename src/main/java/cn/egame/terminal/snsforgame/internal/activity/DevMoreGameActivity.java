/*
 * Shows a paged list of games from one provider, chosen by the gid intent extra. onCreate
 * registers messageHandler under key 2, reads the gid and provider extras, builds the title,
 * loading overlay and list footer, and then reloadData requests page 0. Each page is fetched from
 * ApiUrls.devGamesUrl at ten items per page. Public static wrappers expose the private methods and
 * fields to the callback and listener classes. Responses go through handlePageData, which builds
 * or extends the adapter and advances currentPage, and onDestroy removes the handler registration.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.ApiUrls;
import cn.egame.terminal.snsforgame.activitylisteners.AppUtils;
import cn.egame.terminal.snsforgame.activitylisteners.LogReporter;
import cn.egame.terminal.snsforgame.activitylisteners.DevMoreGameCallback;
import cn.egame.terminal.snsforgame.activitylisteners.DevMoreGameClickListener;
import cn.egame.terminal.snsforgame.activitylisteners.DevMoreGameHandler;
import cn.egame.terminal.snsforgame.activitylisteners.DevMoreGameReloadListener;
import cn.egame.terminal.snsforgame.activitylisteners.GameClickInfo;
import cn.egame.terminal.snsforgame.activitylisteners.GameListAdapter;
import cn.egame.terminal.snsforgame.activitylisteners.HandlerRegistry;
import cn.egame.terminal.snsforgame.activitylisteners.HttpClient;
import cn.egame.terminal.snsforgame.activitylisteners.Logger;
import cn.egame.terminal.snsforgame.activitylisteners.PageResponse;
import cn.egame.terminal.snsforgame.internal.widgets.Footer;
import cn.egame.terminal.snsforgame.internal.widgets.Loading;
import cn.egame.terminal.snsforgame.sdk.model.GameItem;
import cn.egame.terminal.snsforgame.sdk.model.PageItem;
import cn.egame.terminal.snsforgame.sdk.model.factory.GameItemFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 游戏开发商更多游戏Activity
 * 将某个游戏的开发商的所有游戏展示出来。
 * 需要接收参数，1为游戏id，2为开发商，开发商可能会为空，所以也要进行判断。
 */
public class DevMoreGameActivity extends BaseActivity {
    private ListView listView = null;
    private GameListAdapter adapter = null;
    private RelativeLayout contentLayout = null;
    private Loading loadingView = null;
    private Footer footerView = null;
    /**
     * Number of pages already shown. Only handlePageData raises it, and getCurrentPage exposes it.
     */
    private int currentPage = 0;
    /**
     * Stays -1 until onCreate reads the gid extra, which falls back to EgameSnsApp.getGameId().
     */
    private int gameId =-1;
    private String provider = null;
    /**
     * Created with this activity when the field is initialised, registered with HandlerRegistry in
     * onCreate and unregistered in onDestroy.
     */
    private Handler messageHandler = new DevMoreGameHandler(this);

    public static PageResponse parseResponse(DevMoreGameActivity instance, JSONObject json) {
        return instance.parseResponse(json);
    }

    private PageResponse parseResponse(JSONObject json) {
        PageResponse response = new PageResponse(this);
        // A missing or non-numeric code field becomes -1000.
        response.code = json.optInt("code", -1000);
        response.items = GameItemFactory.createFromDevMoreGame(json);
        // Page metadata comes from the ext object; handlePageData later checks it against the
        // adapter count to decide whether every item is shown.
        response.page = new PageItem(json.optJSONObject("ext"));
        return response;
    }

    private List buildAdapterItems(List games) {
        List clickInfoList = new ArrayList();
        // Null or empty input returns null rather than an empty list; handlePageData calls this
        // only in its non-empty branch.
        if (games == null || games.isEmpty()) return null;
        for (Object obj : games) {
            GameItem gameItem = (GameItem) obj;
            // Each item's download state is read once, here; refreshInstallStatus recomputes it
            // later for the same items.
            int status = AppUtils.getDownloadState(this, gameItem.getPackageName(),
                    gameItem.gid);
            GameClickInfo gameClickInfo = new GameClickInfo(this,
                    gameItem, status);
            clickInfoList.add(gameClickInfo);
        }
        return clickInfoList;
    }

    /**
     * An empty page removes the footer, hides the overlay and keeps currentPage. Page 0 hides the
     * loading view and builds a new adapter. Later pages append to that adapter, so page 0 must
     * have been handled first. currentPage advances only when items arrive.
     */
    private void handlePageData(PageResponse response, int whichPage) {
        //如果获取的数据为空，将footer移走，否则根据页数不一样，显示的内容也不一样。
        //若数据不为空，且已经到了最后一页，移走footer
        if (response.items.isEmpty()) {
            listView.removeFooterView(footerView);
            loadingView.hide();
        } else {
            if (whichPage == 0) {
                loadingView.hide();
                // A fresh adapter replaces any earlier one, so reloading page 0 drops the pages
                // appended before it.
                adapter = new GameListAdapter(this, buildAdapterItems(response.items));
                listView.setAdapter(adapter);
            } else {
                adapter.appendGames(buildAdapterItems(response.items));
            }
            footerView.showClickToDown();
            // Incremented before the isAll check, so once page 0 has arrived currentPage is 1.
            currentPage++;

            // The adapter count covers every page loaded so far, not just this one, so the footer
            // goes away only when the running total satisfies the page metadata.
            if (response.page.isAll(adapter.getCount())) {
                Logger.log("tester",getString(R.string.last_page));
                listView.removeFooterView(footerView);
            }
        }
    }

    public static void refreshInstallStatus(DevMoreGameActivity instance) {
        instance.refreshInstallStatus();
    }

    public static void handlePageData(DevMoreGameActivity instance, PageResponse response, int whichPage) {
        instance.handlePageData(response, whichPage);
    }

    public static void loadPage(DevMoreGameActivity instance, int page) {
        instance.loadPage(page);
    }

    private void loadPage(int page) {
        // Ten items per page for the gid held in gameId; the page index is passed through
        // unchanged.
        String url = ApiUrls.devGamesUrl(page, 10,gameId);
        DevMoreGameCallback callback = new DevMoreGameCallback(this, page);
        HttpClient.getInstance().get(url, callback);
    }

    public static void reloadData(DevMoreGameActivity instance) {
        instance.reloadData();
    }

    public static Footer getFooterView(DevMoreGameActivity instance) {
        return instance.footerView;
    }

    public static int getCurrentPage(DevMoreGameActivity instance) {
        return instance.currentPage;
    }

    public static Loading getLoadingView(DevMoreGameActivity instance) {
        return instance.loadingView;
    }

    /**
     * BaseActivity's own bindClickListeners has already run in super.onCreate. provider must be
     * read from the intent first. A null or empty provider
     * falls back to the generic title.
     */
    private void initViews() {
        if (TextUtils.isEmpty(provider)){
            setTitleText(getString(R.string.dev_more));
        }else {
            setTitleText(provider);
        }
        setCloseButtonHidden(true);
        contentLayout = (RelativeLayout) findViewById(R.id.contentrelative);
        loadingView = new Loading(this);
        loadingView.attachTo(contentLayout);

        listView = (ListView) findViewById(R.id.devlist);
        footerView = new Footer(this);
        listView.addFooterView(footerView);
    }

    private void bindListeners() {
        loadingView.setReloadListener(new DevMoreGameReloadListener(this));
        footerView.setLoadListener(new DevMoreGameClickListener(this));
    }

    private void reloadData() {
        // The overlay is shown before the request, so loading stays visible until page 0 is
        // handled; LogReporter is given page id 20006 on every reload.
        loadingView.showLoading();
        loadPage(0);
        LogReporter.logPage(this, 20006);
    }

    private void refreshInstallStatus() {
        // Does nothing before the first page has built an adapter.
        if(adapter != null) {
            List<GameClickInfo> gamesToRefresh = adapter.getGames();
            for (GameClickInfo info : gamesToRefresh) {
                GameItem gameItem =  info.game;
                // Each item's state is updated in place, and notifyDataSetChanged then redraws the
                // list with the new states.
                info.state = AppUtils.getDownloadState(this,gameItem.getPackageName(),gameItem.gid);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which sets up the inflater and the root this adds to.
        inflateContent(R.layout.egame_dev_more_game);
        HandlerRegistry.register(2, messageHandler);

        Intent thisIntent = getIntent();
        // An intent without gid uses the app's game id instead.
        this.gameId = thisIntent.getIntExtra("gid", EgameSnsApp.getGameId());
        this.provider = thisIntent.getStringExtra("provider");
        // initViews must run before bindListeners and reloadData, because both use the loading
        // view and footer it creates.
        initViews();
        bindListeners();
        reloadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same handler instance that onCreate registered under key 2.
        HandlerRegistry.unregister(2, messageHandler);
    }
}
