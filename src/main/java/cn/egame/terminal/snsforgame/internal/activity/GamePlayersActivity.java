/*
 * Shows a paged grid of players of the current game, filtered by sex and by scope (all players or
 * same city). The filter fields sexFilter, filterType, rangeType and cityId are loaded from
 * CacheStore in initFilterOptions, exposed through static accessors and changed by the listener
 * objects built in initViews. resetAndLoad empties the grid and requests page 0. The load callback
 * hands each page to applyPlayers, which replaces or appends grid data, counts non-empty pages and
 * hides the footer once the pageItem says everything is loaded. The filter panel starts hidden
 * above the view through a negative top margin and is slid by the height measured at startup.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.ApiUrls;
import cn.egame.terminal.snsforgame.activitylisteners.LogReporter;
import cn.egame.terminal.snsforgame.activitylisteners.AppUtils;
import cn.egame.terminal.snsforgame.activitylisteners.AuthSession;
import cn.egame.terminal.snsforgame.activitylisteners.FormRequest;
import cn.egame.terminal.snsforgame.activitylisteners.GamePlayersCityClickListener;
import cn.egame.terminal.snsforgame.activitylisteners.GamePlayersDialogOkListener;
import cn.egame.terminal.snsforgame.activitylisteners.GamePlayersFilterClickListener;
import cn.egame.terminal.snsforgame.activitylisteners.GamePlayersFirstClickListener;
import cn.egame.terminal.snsforgame.activitylisteners.GamePlayersInfoCallback;
import cn.egame.terminal.snsforgame.activitylisteners.GamePlayersLoadTask;
import cn.egame.terminal.snsforgame.activitylisteners.GamePlayersPage;
import cn.egame.terminal.snsforgame.activitylisteners.GamePlayersSearchClickListener;
import cn.egame.terminal.snsforgame.activitylisteners.GamePlayersSecondClickListener;
import cn.egame.terminal.snsforgame.activitylisteners.GamePlayersSexPickListener;
import cn.egame.terminal.snsforgame.activitylisteners.GamePlayersSwitchListener;
import cn.egame.terminal.snsforgame.activitylisteners.GamePlayersUploadCallback;
import cn.egame.terminal.snsforgame.activitylisteners.HttpClient;
import cn.egame.terminal.snsforgame.activitylisteners.Logger;
import cn.egame.terminal.snsforgame.activitylisteners.PlayerGridAdapter;
import cn.egame.terminal.snsforgame.activitylisteners.SexChooseDialog;
import cn.egame.terminal.snsforgame.activitylisteners.CacheStore;
import cn.egame.terminal.snsforgame.internal.widgets.Footer;
import cn.egame.terminal.snsforgame.internal.widgets.GamePlayersRadiobutton;
import cn.egame.terminal.snsforgame.internal.widgets.GamePlayersSlidingView;
import cn.egame.terminal.snsforgame.internal.widgets.GamePlayersTitleButton;
import cn.egame.terminal.snsforgame.internal.widgets.Loading;
import cn.egame.terminal.snsforgame.sdk.model.factory.PageItemFactory;
import cn.egame.terminal.snsforgame.sdk.model.factory.PlayerItemFactory;
import cn.egame.terminal.snsforgame.sdk.utils.AccountUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class GamePlayersActivity extends BaseActivity {
  /**
   * Number of non-empty pages applied since the last resetAndLoad, which sets it back to 0.
   */
  private int pageCount = 0;

  private GridView playersGrid;
  private ScrollView gridScroll;
  private PlayerGridAdapter playerAdapter;

  private GamePlayersTitleButton titleButton;
  private GamePlayersSlidingView slidingView;
  private RelativeLayout optionsLayout;
  /**
   * Natural height of the filter panel, measured once in initViews; used both as the hiding margin
   * and as the slide distance.
   */
  private int optionsHeight;
  private RadioGroup sexGroup, cityGroup;
  private GamePlayersRadiobutton allSexButton, maleButton, femaleButton, allPlayersButton,
      sameCityButton;
  private Footer footer;

  private Loading loadingView;
  private ImageView transparentBg;

  /**
   * sexFilter 1 is male, 2 is female and anything else is all; filterType 2 is same city and
   * anything else is all players; rangeType is set to 1 only when a cached sex exists.
   */
  private int sexFilter, filterType, rangeType;
  /**
   * City chosen for same-city search, or 0 when none is selected.
   */
  private int cityId;

  /**
   * Static accessors that let code holding an instance reach this activity's private fields and
   * methods.
   */
  public static RadioGroup getSexGroup(GamePlayersActivity activity) {
    return activity.sexGroup;
  }

  public static GamePlayersPage parseResult(GamePlayersActivity activity, JSONObject json) {
    return activity.parseResult(json);
  }

  public static void setSexFilter(GamePlayersActivity activity, int sex) {
    activity.sexFilter = sex;
  }

  public static void resetAndLoad(GamePlayersActivity activity, int sex, int city) {
    activity.resetAndLoad(sex, city);
  }

  public static void applyPlayers(GamePlayersActivity activity, GamePlayersPage page, int index) {
    activity.applyPlayers(page, index);
  }

  public static void setOptionsVisible(GamePlayersActivity activity, boolean visible) {
    activity.setOptionsVisible(visible);
  }

  public static int getSexFilter(GamePlayersActivity activity) {
    return activity.sexFilter;
  }

  public static void setFilterType(GamePlayersActivity activity, int type) {
    activity.filterType = type;
  }

  public static RadioGroup getCityGroup(GamePlayersActivity activity) {
    return activity.cityGroup;
  }

  public static void setRangeType(GamePlayersActivity activity, int type) {
    activity.rangeType = type;
  }

  public static int getCityId(GamePlayersActivity activity) {
    return activity.cityId;
  }

  public static void setCityId(GamePlayersActivity activity, int id) {
    activity.cityId = id;
  }

  public static int getFilterType(GamePlayersActivity activity) {
    return activity.filterType;
  }

  public static GamePlayersTitleButton getTitleButton(GamePlayersActivity activity) {
    return activity.titleButton;
  }

  public static GamePlayersRadiobutton getAllSexButton(GamePlayersActivity activity) {
    return activity.allSexButton;
  }

  public static GamePlayersRadiobutton getMaleButton(GamePlayersActivity activity) {
    return activity.maleButton;
  }

  public static GamePlayersRadiobutton getFemaleButton(GamePlayersActivity activity) {
    return activity.femaleButton;
  }

  public static GamePlayersRadiobutton getAllPlayersButton(GamePlayersActivity activity) {
    return activity.allPlayersButton;
  }

  public static GamePlayersRadiobutton getSameCityButton(GamePlayersActivity activity) {
    return activity.sameCityButton;
  }

  public static Footer getFooter(GamePlayersActivity activity) {
    return activity.footer;
  }

  public static int getPageCount(GamePlayersActivity activity) {
    return activity.pageCount;
  }

  public static int getRangeType(GamePlayersActivity activity) {
    return activity.rangeType;
  }

  public static void showFilterDialog(GamePlayersActivity activity) {
    activity.showFilterDialog();
  }

  public static Loading getLoadingView(GamePlayersActivity activity) {
    return activity.loadingView;
  }

  private GamePlayersPage parseResult(JSONObject json) {
    GamePlayersPage page = new GamePlayersPage(this);
    // A missing "code" reads as -1000.
    page.code = json.optInt("code", -1000);
    // Player items are built from the whole response, while total and paging data come from
    // ext.main.
    page.list = PlayerItemFactory.createFromGamePlayers(json);
    JSONObject innerJson = json.optJSONObject("ext").optJSONObject("main");
    page.total = innerJson.optInt("total");
    page.pageItem = PageItemFactory.createPageItem(innerJson);
    return page;
  }

  private void checkFilterButtons(int sex, int city) {
    switch (sex) {
    // Sex 1 checks male, 2 checks female and any other value checks all.
    case 1:
      maleButton.setChecked(true);
      break;
    case 2:
      femaleButton.setChecked(true);
      break;
    default:
      allSexButton.setChecked(true);
      break;
    }
    // Only city value 2 checks same city; everything else falls back to all players.
    if (city == 2) {
      sameCityButton.setChecked(true);
    } else {
      allPlayersButton.setChecked(true);
    }
  }

  private void applyPlayers(GamePlayersPage page, int index) {
    // An empty first page sets the player count to 0 and shows the no-data view; an empty later
    // page is only logged. The footer is hidden in both cases.
    if (page.list.isEmpty()) {
      if (index == 0) {
        titleButton.setPlayerNum(0);
        loadingView.showNoData(getString(R.string.get_no_data));
      } else {
        Logger.i("kyson", getString(R.string.last_page));
      }
      footer.setVisibility(View.GONE);
    } else {
      // Page 0 replaces the adapter data and sets the player count from total, and later pages are
      // appended.
      if (index == 0) {
        titleButton.setPlayerNum(page.total);
        playerAdapter.setData(page.list);
        loadingView.hide();
      } else {
        playerAdapter.addData(page.list);
      }
      footer.showClickToDown();
      // The footer is shown first and then hidden when the pageItem reports that the adapter's
      // current count covers everything.
      if (page.pageItem.isAll(playerAdapter.getCount())) {
        footer.setVisibility(View.GONE);
      }
      // Only non-empty pages are counted.
      pageCount++;
    }
  }

  private void resetAndLoad(int sex, int city) {
    loadingView.showLoading();
    // The adapter and page count are cleared before the request, so the page-0 response starts
    // from an empty grid.
    playerAdapter.clear();
    footer.setVisibility(View.GONE);
    pageCount = 0;
    requestPlayers(0, sex, city);
  }

  private void setOptionsVisible(boolean visible) {
    if (visible) {
      // While the panel is open, the grid's scroll view is disabled and the transparent background
      // is shown.
      slidingView.slideUp(optionsHeight);
      transparentBg.setVisibility(View.VISIBLE);
      gridScroll.setEnabled(false);
      // 判断是否登陆
      if (AuthSession.isLoggedOut(this)) {
        AccountUtils.isAllowedToEnter(this);
      }
    } else {
      slidingView.slideDown(optionsHeight);
      transparentBg.setVisibility(View.GONE);
      gridScroll.setEnabled(true);
    }
  }

  private void initFilterOptions() {
    sexFilter = CacheStore.getSexOption();
    // A cached sex of 0 starts a network fetch of the user's info; any other cached value sets
    // rangeType to 1.
    if (sexFilter == 0) {
      requestFilters(); // 从网络获取用户性别
    } else {
      rangeType = 1;
    }
    filterType = CacheStore.getCityOption();
    // The cached city is used only when the option is 2 and a location was selected. For example,
    // option 2 with no selected location gives filterType 1 and cityId 0.
    if (filterType == 2 && CacheStore.isLocationSelected()) {
      cityId = CacheStore.getSelectedCity().getId();
    } else {
      cityId = 0;
      filterType = 1;
    }
    // Needs the radio buttons, so initViews must run first.
    checkFilterButtons(sexFilter, filterType);
  }

  private void requestFilters() {
    // Both arguments are -1; the response goes to GamePlayersInfoCallback with this activity.
    String url = ApiUrls.userInfoUrl(-1, -1);
    HttpClient.getInstance().get(url, new GamePlayersInfoCallback(this));
  }

  @SuppressWarnings("deprecation")
  private void initViews() {
    switchTitleMode(true);
    setBackButtonHidden(true);
    slidingView = (GamePlayersSlidingView) findViewById(R.id.window);
    optionsLayout = (RelativeLayout) findViewById(R.id.game_players_options);
    // The panel is not laid out yet, so it is measured with unspecified specs to get its natural
    // height.
    optionsHeight = measureHeight(optionsLayout); // 筛选控件的高度
    RelativeLayout.LayoutParams params =
        (RelativeLayout.LayoutParams) optionsLayout.getLayoutParams();
    // A negative top margin equal to the panel's height moves it fully out of view.
    params.topMargin = -optionsHeight;// 为了看不见控件
    optionsLayout.setLayoutParams(params);
    // One listener instance serves the footer's load action and the panel's OK and cancel buttons.
    GamePlayersFilterClickListener filterListener = new GamePlayersFilterClickListener(this);
    titleButton = getGamePlayersTitleButton();
    titleButton.setOnCheckChangedListener(new GamePlayersSwitchListener(this));

    footer = (Footer) findViewById(R.id.gameplayersmore);
    footer.setLoadListener(filterListener);

    optionsLayout.findViewById(R.id.game_players_ok).setOnClickListener(filterListener);
    optionsLayout.findViewById(R.id.game_players_cancel).setOnClickListener(filterListener);

    allSexButton = (GamePlayersRadiobutton) optionsLayout.findViewById(R.id.allsex);
    maleButton = (GamePlayersRadiobutton) optionsLayout.findViewById(R.id.male);
    femaleButton = (GamePlayersRadiobutton) optionsLayout.findViewById(R.id.female);
    allPlayersButton = (GamePlayersRadiobutton) optionsLayout.findViewById(R.id.gameplayersallplayers);
    sameCityButton = (GamePlayersRadiobutton) optionsLayout.findViewById(R.id.gameplayerssamecity);
    sexGroup = (RadioGroup) optionsLayout.findViewById(R.id.sex_radiogroup);
    cityGroup = (RadioGroup) optionsLayout.findViewById(R.id.city_radiogroup);
    // Male, female and same-city buttons each get their own click listener; all-sex and
    // all-players rely on their radio groups.
    maleButton.setOnClickListener(new GamePlayersFirstClickListener(this));
    femaleButton.setOnClickListener(new GamePlayersSecondClickListener(this));
    sameCityButton.setOnClickListener(new GamePlayersCityClickListener(this));

    transparentBg = (ImageView) findViewById(R.id.transbg);
    playersGrid = (GridView) findViewById(R.id.game_players_gridview);
    ArrayList datas = new ArrayList();
    playerAdapter = new PlayerGridAdapter(this, datas);
    playersGrid.setAdapter(playerAdapter);
    // A transparent selector removes the grid's item highlight.
    playersGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
    gridScroll = (ScrollView) findViewById(R.id.gridbg);

    loadingView = new Loading(this);
    // The loading overlay is attached to the sliding view, and its reload action goes to
    // GamePlayersSearchClickListener.
    loadingView.attachTo(slidingView);
    loadingView.setReloadListener(new GamePlayersSearchClickListener(this));
  }

  private void showFilterDialog() {
    // The dialog's negative and sex-select listeners both get the dialog, so they can act on it.
    final SexChooseDialog dialog = new SexChooseDialog(this, 0, 0);
    dialog.setNegativeListener(new GamePlayersDialogOkListener(this, dialog));
    dialog.setSexSelectListener(new GamePlayersSexPickListener(this, dialog));
    dialog.showDialog();
    LogReporter.logAction(this, 21030);
  }

  /**
   * If pxToDp gives 700 for the width and 1200 for the height: columns (700-12)/82 = 8, rows
   * (1200+16)/100+1 = 13, page size 8*2*13 = 208. Integer division truncates.
   */
  private int computePageSize() {
    // The size is recomputed from the current display each time a page is requested.
    int columnNum = computeColumnNum();
    Logger.d("kyson", "columnNum:" + columnNum);
    int rowNum = computeRowNum();
    Logger.d("kyson", "RowNum" + rowNum);
    return columnNum * 2 * rowNum;
  }

  private int computeColumnNum() {
    WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
    int width = wm.getDefaultDisplay().getWidth();
    // The width in pixels is converted to dp, 12 is subtracted and the result divided by 82 with
    // truncation; below 94 dp this gives 0 columns.
    return (AppUtils.pxToDp(EgameSnsApp.getApp(), width) - 12) / 82;
  }

  private int computeRowNum() {
    WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
    int height = wm.getDefaultDisplay().getHeight();
    // The +1 guarantees at least one row; for example 300 dp gives 316/100 + 1 = 4.
    return (AppUtils.pxToDp(EgameSnsApp.getApp(), height) + 16) / 100 + 1;
  }

  public int measureHeight(View view) {
    // Both specs are UNSPECIFIED with size 0, so the view reports its natural size.
    view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    return view.getMeasuredHeight();
  }

  /**
   * 获取当前游戏类别下的游戏玩家列表
   * 
   * @param page 请求的页码，重新加载时取值为0
   * @param gender 性别
   * @param scope 查找范围（ 1：全服，2：同城）
   */
  public void requestPlayers(int page, int gender, int scope) {

    // The page index, page size, current game id and both filters all go into the GET URL.
    String url =
        ApiUrls.gameUsersUrl(page, computePageSize(), EgameSnsApp.getGameId(), gender,
            scope);
    // The callback receives the requested page index along with this activity.
    HttpClient.getInstance().get(url, new GamePlayersLoadTask(this, page));

  }

  /**
   * 更新用户信息
   */
  public void updateUserInfo(String key, int value) {
    // The value is passed both as a string and as an int; the request object also supplies the
    // POST parameters.
    FormRequest request =
        new GamePlayersUploadCallback(this, key, String.valueOf(value), value);
    HttpClient.getInstance().post(ApiUrls.updateInfoUrl(), request.getParams(), request);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Result code 104 is the city picker: OK reads "city_id" (0 if absent), and anything else
    // re-checks all players without changing filterType or cityId.
    if (requestCode == 104) {
      if (resultCode == RESULT_OK) {
        cityId = data.getIntExtra("city_id", 0);
      } else { // 用户取消了同城的选择
        allPlayersButton.setChecked(true);

      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    inflateContent(R.layout.egame_game_players);
    // Views must exist before initFilterOptions checks the radio buttons.
    initViews();
    initFilterOptions();
    // The first load uses the filter values from the cache.
    resetAndLoad(sexFilter, cityId);
    LogReporter.logPage(this, 20005);
  }
}
