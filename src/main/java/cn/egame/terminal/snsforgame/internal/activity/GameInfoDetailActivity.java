/*
 * Shows one game's details, loaded from the server by gid. onCreate registers messageHandler in
 * HandlerRegistry under key 2, reads the "gid" extra (-1 when absent), finds the views, attaches
 * listeners and calls reloadDetail, which shows the loading overlay and sends a GET whose
 * GameInfoCallback receives this activity. bindGameItem fills the views from a GameItem and
 * computes downloadState, which sets the download button's look and decides what a click on it
 * does. The static accessors let other classes read and change gameItem and downloadState and
 * trigger reloads. The handler is unregistered in onDestroy with the same key and instance.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.ApiUrls;
import cn.egame.terminal.snsforgame.activitylisteners.LogReporter;
import cn.egame.terminal.snsforgame.activitylisteners.AppUtils;
import cn.egame.terminal.snsforgame.activitylisteners.GameDownloadStarter;
import cn.egame.terminal.snsforgame.activitylisteners.GameInfoCallback;
import cn.egame.terminal.snsforgame.activitylisteners.GameInfoDetailClickListener;
import cn.egame.terminal.snsforgame.activitylisteners.GameInfoDetailHandler;
import cn.egame.terminal.snsforgame.activitylisteners.GameShotClickListener;
import cn.egame.terminal.snsforgame.activitylisteners.HandlerRegistry;
import cn.egame.terminal.snsforgame.activitylisteners.HttpClient;
import cn.egame.terminal.snsforgame.activitylisteners.ImageOptions;
import cn.egame.terminal.snsforgame.activitylisteners.Logger;
import cn.egame.terminal.snsforgame.activitylisteners.SharePicDownloader;
import cn.egame.terminal.snsforgame.activitylisteners.ToastHelper;
import cn.egame.terminal.snsforgame.internal.widgets.DownLoadButton;
import cn.egame.terminal.snsforgame.internal.widgets.GameIntroduceTextview;
import cn.egame.terminal.snsforgame.internal.widgets.Loading;
import cn.egame.terminal.snsforgame.internal.widgets.ScreenShotAlbum;
import cn.egame.terminal.snsforgame.sdk.model.GameItem;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;

/**
 * 游戏详情展示
 */
public class GameInfoDetailActivity extends BaseActivity implements View.OnClickListener {
  private RelativeLayout rootLayout;
  private TextView nameText, styleText;
  private TextView sizeText, feeText, playersText;
  private DownLoadButton downloadButton;
  private Button shareButton;
  private GameIntroduceTextview introduceView;
  private ImageView iconView, titleImage;
  private ScreenShotAlbum screenShotAlbum;
  private RelativeLayout moreGameLayout;
  private Loading loadingView;

  /**
   * Holds the "gid" extra, or -1 when the intent has none; see getRequestGameId.
   */
  private int gameId;
  private GameItem gameItem;

  /**
   * Values 1 to 4 map to the download, downloading, install and installed button states in
   * updateButtonState; onClick acts only on 1 and 3.
   */
  private int downloadState;

  private ImageLoader imageLoader = ImageLoader.getInstance();

  /**
   * Built at field initialization, so the same instance is registered in onCreate and unregistered
   * in onDestroy.
   */
  private Handler messageHandler = new GameInfoDetailHandler(this);

  /**
   * Static accessors that let code holding an instance reach this activity's private state and
   * methods.
   */
  public static GameItem getGameItem(GameInfoDetailActivity activity) {
    return activity.gameItem;
  }

  public static void setDownloadState(GameInfoDetailActivity activity, int state) {
    activity.downloadState = state;
  }

  public static void setGameItem(GameInfoDetailActivity activity, GameItem item) {
    activity.gameItem = item;
  }

  public static int getDownloadState(GameInfoDetailActivity activity) {
    return activity.downloadState;
  }

  public static void updateButtonState(GameInfoDetailActivity activity, int state) {
    activity.updateButtonState(state);
  }

  public static void bindGameItem(GameInfoDetailActivity activity, GameItem item) {
    activity.bindGameItem(item);
  }

  public static int getGameId(GameInfoDetailActivity activity) {
    return activity.getRequestGameId();
  }

  public static void reloadDetail(GameInfoDetailActivity activity) {
    activity.reloadDetail();
  }

  public static Loading getLoadingView(GameInfoDetailActivity activity) {
    return activity.loadingView;
  }

  private void bindGameItem(GameItem gameItem) {
    // A null item changes nothing, so the views keep whatever they showed before.
    if (gameItem != null) {
      nameText.setText(gameItem.name);
      styleText.setText(gameItem.tag);
      sizeText.setText(gameItem.getSizeStr());
      feeText.setText(gameItem.getFeeName());
      playersText.setText(String.valueOf(gameItem.countUser));
      introduceView.setText(gameItem.introduction);

      imageLoader.displayImage(gameItem.iconUrl, iconView, ImageOptions.gameIconRoundOptions);
      imageLoader.displayImage(gameItem.gameTitlePicPath, titleImage, ImageOptions.landscapeOptions);

      if (gameItem.gameShotsPicPath != null) {
        // The screenshot path array is wrapped as a fixed-size list; width and margin come from
        // dimension resources.
        screenShotAlbum.setData(Arrays.asList(gameItem.gameShotsPicPath),
            AppUtils.getDimenPixels(R.dimen.screen_shot_width), 0,
            AppUtils.getDimenPixels(R.dimen.screen_shot_margin));
      } else {
        // Without screenshot paths the album is hidden.
        screenShotAlbum.setVisibility(View.GONE);
      }

      downloadState =
          AppUtils.getDownloadState(this, gameItem.getPackageName(), gameItem.gid);

      Logger.i("kyson", "current game: gid =  " + gameItem.gid + "--------- packagename = "
          + gameItem.getPackageName());
      // Applies the freshly computed state to the button.
      updateButtonState(downloadState);
    }
  }

  private void updateButtonState(int state) {
    // Any value outside 1 to 4 leaves the button as it was.
    switch (state) {
    case 1:
      downloadButton.setDownState();
      break;
    case 2:
      downloadButton.setDowningState();
      break;
    case 3:
      downloadButton.setInstallState();
      break;
    case 4:
      downloadButton.setInstalledState();
      break;
    }
  }

  // Falls back to the current game when no gid was passed in the intent
  private int getRequestGameId() {
    // A real gid of -1 can't be told apart from a missing extra; both use the app's current game
    // id.
    return gameId == -1 ? EgameSnsApp.getGameId() : gameId;
  }

  private void initViews() {
    setTitleText(getString(R.string.game_detail));
    setCloseButtonHidden(true);
    rootLayout = (RelativeLayout) findViewById(R.id.gamedetailall);

    nameText = (TextView) findViewById(R.id.gamename);
    styleText = (TextView) findViewById(R.id.gamestytleinfo);
    sizeText = (TextView) findViewById(R.id.gamesizeinfo);
    feeText = (TextView) findViewById(R.id.isfreetxt);
    playersText = (TextView) findViewById(R.id.gameplayersnum);
    downloadButton = (DownLoadButton) findViewById(R.id.downloadbtn);
    // The fourth label is passed as null.
    downloadButton.setTexts(getString(R.string.download), getString(R.string.downloading),
        getString(R.string.installed), null);
    shareButton = (Button) findViewById(R.id.sharebtn);
    introduceView = (GameIntroduceTextview) findViewById(R.id.introduceWidget);
    titleImage = (ImageView) findViewById(R.id.titleimg);
    iconView = (ImageView) findViewById(R.id.gameicon);
    moreGameLayout = (RelativeLayout) findViewById(R.id.devmoregame);
    screenShotAlbum = (ScreenShotAlbum) findViewById(R.id.gallery1);
    loadingView = new Loading(this);
    // The loading overlay is attached to the root layout, and bindListeners sets its reload
    // action.
    loadingView.attachTo(rootLayout);

  }

  private void bindListeners() {
    moreGameLayout.setOnClickListener(this);
    downloadButton.setOnClickListener(this);
    shareButton.setOnClickListener(this);
    loadingView.setReloadListener(new GameInfoDetailClickListener(this));
    // Screenshot taps go to a separate listener that is given this activity.
    screenShotAlbum.setOnAlbumItemClickListener(new GameShotClickListener(this));
  }

  private void reloadDetail() {
    // The overlay is shown before the request goes out; this runs at creation and through the
    // static reloadDetail.
    loadingView.showLoading();
    requestDetail();
  }

  private void requestDetail() {
    // Uses the resolved game id and the fixed value 20011, the same value passed to startDownload
    // in onClick.
    String url = ApiUrls.gameDetailUrl(getRequestGameId(), 20011);
    HttpClient.getInstance().get(url, new GameInfoCallback(this));
  }

  @Override
  public void onClick(View v) {
    int viewId = v.getId();
    // The connectivity check comes before the view id is examined, so offline no button does
    // anything except show the toast.
    if (!AppUtils.isConnected()) {
      ToastHelper.showShortRes(R.string.toast_network_error2);
      return;
    }
    // 点击游戏开发者的其他游戏
    if (viewId == R.id.devmoregame) {
      if (gameItem != null) {
        Intent intent = new Intent(this, DevMoreGameActivity.class);
        intent.putExtra("gid", gameItem.gid);
        intent.putExtra("provider", gameItem.provider);
        startActivity(intent);
      }
    }
    // 点击游戏下载
    else if (viewId == R.id.downloadbtn) {
      if (gameItem != null) {
        // State 1 starts a download and state 3 installs; clicks in states 2 and 4 do nothing.
        if (downloadState == 1) {
          GameDownloadStarter.startDownload(gameItem, 20011);
        } else if (downloadState == 3) {
          AppUtils.installApk(this, gameItem.gid);
        }
      }
    }
    // 点击分享
    else if (viewId == R.id.sharebtn) {
      if (gameItem != null) {
        // Starts the share task with an empty argument array, then logs the action.
        new SharePicDownloader(this, gameItem).execute(new String[0]);
        LogReporter.logAction(this, 21036);
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    inflateContent(R.layout.egame_game_info_detail);
    // Registered before the first request is sent.
    HandlerRegistry.register(2, messageHandler);
    // Must be read before reloadDetail, which builds the request from getRequestGameId.
    gameId = getIntent().getIntExtra("gid", -1);
    initViews();
    bindListeners();
    reloadDetail();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    HandlerRegistry.unregister(2, messageHandler);
  }

}
