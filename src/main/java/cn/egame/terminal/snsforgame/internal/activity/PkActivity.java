/*
 * Runs a head-to-head contest screen: the player is matched against one entry from a list of
 * ranked players and sees a win, tie or loss with updated counts. onCreate builds the views, shows
 * a loading overlay and, when online, sends the first network request; each request's callback
 * object is built with this activity and can reach its fields through the static accessors. A
 * press of the PK button, throttled to one accepted call per 1200 ms, hides the player grid,
 * starts two repeating timer tasks and requests the result for the chosen opponent.
 * stopAnimations, showResult and resetPk then end the round, display the outcome held in the
 * static pkResult, and pick the next opponent. The static fields are shared by every instance, and
 * the accelerometer listener is active only between onResume and onPause.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.HttpClient;
import cn.egame.terminal.snsforgame.activitylisteners.PkSensorListener;
import cn.egame.terminal.snsforgame.activitylisteners.PlayerListCallback;
import cn.egame.terminal.snsforgame.activitylisteners.PkResultCallback;
import cn.egame.terminal.snsforgame.activitylisteners.ResultRunnable;
import cn.egame.terminal.snsforgame.activitylisteners.PkMessageHandler;
import cn.egame.terminal.snsforgame.activitylisteners.ReloadListener2;
import cn.egame.terminal.snsforgame.activitylisteners.ShareRunnable;
import cn.egame.terminal.snsforgame.activitylisteners.DefaultDecItemClickListener;
import cn.egame.terminal.snsforgame.activitylisteners.MarkInfoCallback;
import cn.egame.terminal.snsforgame.activitylisteners.DeclarationCallback;
import cn.egame.terminal.snsforgame.activitylisteners.HomeRunnable;
import cn.egame.terminal.snsforgame.activitylisteners.UpdateDeclarationCallback;
import cn.egame.terminal.snsforgame.activitylisteners.PkDeclarationWatcher;
import cn.egame.terminal.snsforgame.activitylisteners.PlayerHeadAdapter;
import cn.egame.terminal.snsforgame.activitylisteners.PkTimerTask;
import cn.egame.terminal.snsforgame.activitylisteners.PkTimerTask2;
import cn.egame.terminal.snsforgame.activitylisteners.AppUtils;
import cn.egame.terminal.snsforgame.activitylisteners.ToastHelper;
import cn.egame.terminal.snsforgame.activitylisteners.Logger;
import cn.egame.terminal.snsforgame.activitylisteners.ApiUrls;
import cn.egame.terminal.snsforgame.activitylisteners.LogReporter;
import cn.egame.terminal.snsforgame.activitylisteners.CacheStore;
import cn.egame.terminal.snsforgame.internal.widgets.Loading;
import cn.egame.terminal.snsforgame.sdk.model.RankItem;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class PkActivity
  extends BaseActivity
  implements View.OnClickListener
{
  private static boolean pkRunning = false;
  /**
   * Static, so a value set by one instance carries into the next; initViews and resetPk put it
   * back to 0, and onClick opens the opponent's profile only while it is 1.
   */
  private static int pkState = 0;
  /**
   * Read as 1 for a win, 0 for a tie and -1 for a loss by shareImage, showScoreResult and
   * showResult; any other value selects no text, no count and no result image.
   */
  private static int pkResult = 0;
  /**
   * Time of the last accepted call to checkRequestInterval; the PK button and isRequestAllowed
   * share it, so one window throttles both.
   */
  private static long lastRequestTime = 0L;
  /**
   * Cleared by resetPk; otherwise it is changed only through setPkLocked and read through
   * isPkLocked.
   */
  private static boolean pkLocked = false;
  private Button pkButton;
  private GridView pkGridView;
  private Button shareButton;
  private Button continueButton;
  private LinearLayout pkEndLayout;
  private PlayerHeadAdapter pkAdapter;
  /**
   * The adapter is built on this list in initViews; setRankList swaps the reference, which is why
   * resetPk hands the current list to the adapter again.
   */
  private List<RankItem> rankList = new ArrayList();
  /**
   * pickNextOpponent increments this before reading it, so the value stored is the last index
   * used.
   */
  private int opponentIndex = 4;
  /**
   * Indices that pickNextOpponent skips; once its size equals the size of rankList, a new player
   * list is requested instead of a pick.
   */
  private List<Integer> usedIndices = new ArrayList();
  private ImageView meHeadImage;
  private ImageView opponentHeadImage;
  private ImageView meCrackImage;
  private ImageView opponentCrackImage;
  private ImageView meLightImage;
  private ImageView opponentLightImage;
  private RelativeLayout meHeadLayout;
  private RelativeLayout opponentHeadLayout;
  private RelativeLayout whiteBackLayout;
  private ImageView meBackLightImage;
  private ImageView opponentBackLightImage;
  private EditText declarationEdit;
  private ImageView defaultDecImage;
  private ListView defaultDecList;
  private Button pkNowButton;
  private LinearLayout resultScoreLayout;
  private TextView winCountText;
  private TextView tieCountText;
  private RankItem myRankItem;
  private RankItem opponentRankItem;
  private TextView failCountText;
  private TextView myScoreText;
  private TextView opponentScoreText;
  private Loading loadingView;
  private String logTag = "PkActivity_2";
  private int pageNumber;
  private Toast declarationToast;
  private String pageTitle;
  private SensorManager sensorManager;
  private AlphaAnimation meFadeAnimation;
  private AlphaAnimation opponentFadeAnimation;
  private AlphaAnimation whiteFadeAnimation;
  private TranslateAnimation shakeAnimation;
  /**
   * Built with this activity at construction but only receives events while registered in
   * onResume.
   */
  private SensorEventListener sensorListener = new PkSensorListener(this);
  private Vibrator vibrator;
  private Timer timer;
  /**
   * Public so the objects built with this activity can post to it; showOpponentAvatar sends it
   * message 1.
   */
  public Handler handler = new PkMessageHandler(this);
  
  // Static accessors used by the listeners, tasks and callbacks of this screen.
  public static Vibrator getVibrator(PkActivity activity)
  {
    return activity.vibrator;
  }
  
  public static void setOpponentIndex(PkActivity activity, int index)
  {
    activity.opponentIndex = index;
  }
  
  public static void shake(PkActivity activity, View view, float fromX, float toX, int count)
  {
    activity.shake(view, fromX, toX, count);
  }
  
  public static void setOpponentRankItem(PkActivity activity, RankItem item)
  {
    activity.opponentRankItem = item;
  }
  
  public static void setPageTitle(PkActivity activity, String title)
  {
    activity.pageTitle = title;
  }
  
  public static void setRankList(PkActivity activity, List<RankItem> list)
  {
    activity.rankList = list;
  }
  
  public static GridView getPkGridView(PkActivity activity)
  {
    return activity.pkGridView;
  }
  
  public static void setPkState(int state)
  {
    pkState = state;
  }
  
  public static void setPageNumber(PkActivity activity, int page)
  {
    activity.pageNumber = page;
  }
  
  public static void showDeclaration(PkActivity activity, RankItem item)
  {
    activity.showDeclaration(item);
  }
  
  public static void showOpponentAvatar(PkActivity activity, String avatar)
  {
    activity.showOpponentAvatar(avatar);
  }
  
  /**
   * Goes through the same static timestamp as the PK button, so a call accepted here also holds
   * back a PK tap for 1200 ms.
   */
  public static boolean isRequestAllowed(String funName)
  {
    return checkRequestInterval(funName);
  }
  
  public static void setPkResult(int result)
  {
    pkResult = result;
  }
  
  public static void requestPlayerList(PkActivity activity)
  {
    activity.requestPlayerList();
  }
  
  public static void setMyRankItem(PkActivity activity, RankItem item)
  {
    activity.myRankItem = item;
  }
  
  public static void shareImage(PkActivity activity, String path)
  {
    activity.shareImage(path);
  }
  
  public static void resetPk(PkActivity activity)
  {
    activity.resetPk();
  }
  
  public static void setPkLocked(boolean locked)
  {
    pkLocked = locked;
  }
  
  public static ImageView getOpponentHeadImage(PkActivity activity)
  {
    return activity.opponentHeadImage;
  }
  
  public static boolean isPkLocked()
  {
    return pkLocked;
  }
  
  public static int getPkResult()
  {
    return pkResult;
  }
  
  public static String getPageTitle(PkActivity activity)
  {
    return activity.pageTitle;
  }
  
  public static void playMeAnimation(PkActivity activity)
  {
    activity.playMeAnimation();
  }
  
  public static void playOpponentAnimation(PkActivity activity)
  {
    activity.playOpponentAnimation();
  }
  
  public static List<Integer> getUsedIndices(PkActivity activity)
  {
    return activity.usedIndices;
  }
  
  public static int getOpponentIndex(PkActivity activity)
  {
    return activity.opponentIndex;
  }
  
  public static RankItem getOpponentRankItem(PkActivity activity)
  {
    return activity.opponentRankItem;
  }
  
  public static Loading getLoadingView(PkActivity activity)
  {
    return activity.loadingView;
  }
  
  public static boolean requestOpponentList(PkActivity activity)
  {
    return activity.requestOpponentList();
  }
  
  public static void toggleDefaultDecList(PkActivity activity)
  {
    activity.toggleDefaultDecList();
  }
  
  public static EditText getDeclarationEdit(PkActivity activity)
  {
    return activity.declarationEdit;
  }
  
  public static RankItem getMyRankItem(PkActivity activity)
  {
    return activity.myRankItem;
  }
  
  public static void requestDeclaration(PkActivity activity)
  {
    activity.requestDeclaration();
  }
  
  public static ImageView getMeHeadImage(PkActivity activity)
  {
    return activity.meHeadImage;
  }
  
  public static void showFrontPage(PkActivity activity)
  {
    activity.showFrontPage();
  }
  
  public static void showHomePage(PkActivity activity)
  {
    activity.showHomePage();
  }
  
  public static PlayerHeadAdapter getPkAdapter(PkActivity activity)
  {
    return activity.pkAdapter;
  }
  
  public static List<RankItem> getRankList(PkActivity activity)
  {
    return activity.rankList;
  }
  
  public static void stopAnimations(PkActivity activity)
  {
    activity.stopAnimations();
  }
  
  public static void showResult(PkActivity activity)
  {
    activity.showResult();
  }
  
  public static Button getPkButton(PkActivity activity)
  {
    return activity.pkButton;
  }
  
  private void shake(View view, float fromX, float toX, int count)
  {
    if (this.shakeAnimation == null) {
      // RELATIVE_TO_SELF makes fromX and toX fractions of the view's own
      // width: -0.05 to 0.05 moves it 5% either way. The extents are fixed only when the animation
      // is built, so a cached instance keeps its first extents.
      this.shakeAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
    }
    // A repeat count of 2 in REVERSE mode plays three 100 ms passes, out, back and out again,
    // about 300 ms in all.
    this.shakeAnimation.setDuration(100L);
    this.shakeAnimation.setRepeatCount(2);
    this.shakeAnimation.setRepeatMode(Animation.REVERSE);
    // setAnimation only schedules the animation; it runs the next time the view is drawn rather
    // than at once as startAnimation would.
    view.setAnimation(this.shakeAnimation);
  }
  
  private void showDeclaration(RankItem item)
  {
    // A null item shows nothing and leaves any earlier toast as it was.
    if (item == null) {
      return;
    }
    // A fresh view is inflated on every call and replaces the toast's view below.
    View view = getLayoutInflater().inflate(R.layout.egame_declaration, null);
    ((TextView)view.findViewById(R.id.tv_declation)).setText(TextUtils.isEmpty(item.getDeclaration()) ? "暂无宣言" : item.getDeclaration());
    // One toast is kept and reused; a newly built one keeps Toast's default short duration, and
    // only a reused one is set to LENGTH_LONG.
    if (declarationToast == null) {
      declarationToast = new Toast(this);
    } else {
      declarationToast.setDuration(Toast.LENGTH_LONG);
    }
    // Landscape uses a different bottom offset.
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      // The offsets are measured from the bottom and right edges.
      declarationToast.setGravity(Gravity.BOTTOM | Gravity.RIGHT, getResources().getDimensionPixelOffset(R.dimen.declaration_right), getResources().getDimensionPixelOffset(R.dimen.declaration_bottom_land));
    } else {
      declarationToast.setGravity(Gravity.BOTTOM | Gravity.RIGHT, getResources().getDimensionPixelOffset(R.dimen.declaration_right), getResources().getDimensionPixelOffset(R.dimen.declaration_bottom));
    }
    // A toast made with the constructor has no view of its own, so setView must come before show.
    declarationToast.setView(view);
    declarationToast.show();
  }
  
  // Rejects calls made less than 1200 ms after the last accepted one.
  private static boolean checkRequestInterval(String funName)
  {
    // Example: last accepted at 10000 ms, a call at 10800 is 800 ms later and rejected; the
    // timestamp does not move, so a call at 11200 passes. With the initial value 0 the first call
    // always passes.
    if (System.currentTimeMillis() - lastRequestTime < 1200L)
    {
      Logger.log("SNS_SDK", "拒绝请求，调用时间间隔小于心跳时间,funName=" + funName);
      return false;
    }
    lastRequestTime = System.currentTimeMillis();
    return true;
  }
  
  private void shareImage(String path)
  {
    Intent intent = new Intent("android.intent.action.SEND");
    // The image is passed as a file URI built from the raw path.
    intent.putExtra("android.intent.extra.STREAM", Uri.parse("file://" + path));
    intent.setType("image/*");
    String shareText = null;
    // Any pkResult other than 1, 0 or -1 leaves shareText null.
    switch (pkResult)
    {
    case 1: 
      shareText = getResources().getString(R.string.pk_win_share_content);
      break;
    case 0: 
      shareText = getResources().getString(R.string.pk_tie_share_content);
      break;
    case -1: 
      shareText = getResources().getString(R.string.pk_fail_share_content);
    }
    // The cached download URL is appended after the result text when one exists; otherwise nothing
    // is added.
    intent.putExtra("android.intent.extra.TEXT", shareText + (CacheStore.getGameDownUrl() == null ? "" : CacheStore.getGameDownUrl()));
    startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_title)));
  }
  
  private void showResultDelayed(int imageId)
  {
    // The Handler is tied to the calling thread's looper, so this must run on a thread that has
    // one; the result image appears 500 ms later.
    new Handler().postDelayed(new ResultRunnable(this, imageId), 500L);
  }
  
  private void showOpponentAvatar(String avatar)
  {
    // The avatar string rides as obj on message 1, so it is applied when handler processes the
    // message rather than during this call.
    Message message = new Message();
    message.what = 1;
    message.obj = avatar;
    handler.sendMessage(message);
  }
  
  private void showPkEnd(boolean show)
  {
    if (show)
    {
      // The end panel and the PK button are never shown together.
      pkEndLayout.setVisibility(View.VISIBLE);
      pkButton.setVisibility(View.GONE);
    }
    else
    {
      pkEndLayout.setVisibility(View.GONE);
      pkButton.setVisibility(View.VISIBLE);
    }
  }
  
  private void showScoreResult(boolean show)
  {
    if (show)
    {
      resultScoreLayout.setVisibility(View.VISIBLE);
      // Each call with true adds one to the matching count on myRankItem, so calling it twice for
      // one round counts that round twice; myRankItem must be set by then.
      switch (pkResult)
      {
      case 1: 
        myRankItem.setWinNumber(myRankItem.getWinNumber() + 1);
        break;
      case 0: 
        myRankItem.setDrawNumber(myRankItem.getDrawNumber() + 1);
        break;
      case -1: 
        myRankItem.setFailNumber(myRankItem.getFailNumber() + 1);
      }
      // Appending an empty string turns each int count into text.
      winCountText.setText(myRankItem.getWinNumber() + "");
      tieCountText.setText(myRankItem.getDrawNumber() + "");
      failCountText.setText(myRankItem.getFailNumber() + "");
    }
    else
    {
      resultScoreLayout.setVisibility(View.GONE);
    }
  }
  
  private void initViews()
  {
    setBackButtonHidden(true);
    // These services are fetched once here; onResume and onPause check sensorManager for null
    // before using it.
    sensorManager = ((SensorManager)getSystemService(SENSOR_SERVICE));
    vibrator = ((Vibrator)getSystemService(VIBRATOR_SERVICE));
    setTitleText(CacheStore.getGameName() + getString(R.string.pk_tittle));
    whiteBackLayout = ((RelativeLayout)findViewById(R.id.rl_white_back));
    pkGridView = ((GridView)findViewById(R.id.grid_view_pk));
    pkGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    // The adapter holds the rankList reference current at this moment.
    pkAdapter = new PlayerHeadAdapter(this, rankList);
    pkGridView.setAdapter(pkAdapter);
    pkButton = ((Button)findViewById(R.id.btn_pk));
    meHeadLayout = ((RelativeLayout)findViewById(R.id.me_head));
    opponentHeadLayout = ((RelativeLayout)findViewById(R.id.opponent_head));
    meCrackImage = ((ImageView)findViewById(R.id.pk_me_crack));
    opponentCrackImage = ((ImageView)findViewById(R.id.pk_opponent_crack));
    meLightImage = ((ImageView)findViewById(R.id.pk_me_light));
    opponentLightImage = ((ImageView)findViewById(R.id.pk_opponent_light));
    meHeadImage = ((ImageView)findViewById(R.id.iv_pk_me_head));
    opponentHeadImage = ((ImageView)findViewById(R.id.iv_pk_opponent_head));
    meBackLightImage = ((ImageView)findViewById(R.id.me_back_light));
    opponentBackLightImage = ((ImageView)findViewById(R.id.oppo_back_light));
    declarationEdit = ((EditText)findViewById(R.id.et_ok_dec));
    declarationEdit.addTextChangedListener(new PkDeclarationWatcher(this, null));
    defaultDecImage = ((ImageView)findViewById(R.id.iv_defalt_dec));
    defaultDecList = ((ListView)findViewById(R.id.lv_defalt_dec));
    pkNowButton = ((Button)findViewById(R.id.bt_pk_now));
    pkEndLayout = ((LinearLayout)findViewById(R.id.pk_end));
    continueButton = ((Button)findViewById(R.id.btn_continue));
    shareButton = ((Button)findViewById(R.id.btn_share));
    resultScoreLayout = ((LinearLayout)findViewById(R.id.pk_result_score_info));
    winCountText = ((TextView)findViewById(R.id.tv_pk_win_count));
    tieCountText = ((TextView)findViewById(R.id.tv_pk_tie_count));
    failCountText = ((TextView)findViewById(R.id.tv_pk_failue_count));
    myScoreText = ((TextView)findViewById(R.id.tv_myNameScore));
    opponentScoreText = ((TextView)findViewById(R.id.tv_oppoNameScore));
    // The loading overlay covers the pre-contest area until a callback replaces it; its reload
    // listener retries through ReloadListener2.
    loadingView = new Loading(this);
    loadingView.attachTo((RelativeLayout)findViewById(R.id.rl_pk_befroe));
    loadingView.showLoading();
    loadingView.setReloadListener(new ReloadListener2(this));
    pkGridView.setVisibility(View.VISIBLE);
    // The grid fades in from fully transparent over one second.
    AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
    fadeIn.setDuration(1000L);
    pkGridView.startAnimation(fadeIn);
    // Resets the static state, which may still hold a value left by an earlier instance.
    pkState = 0;
  }
  
  private void updateNameScores(boolean showScores)
  {
    if (showScores)
    {
      // Example: score 120 with unit "pts" shows "120pts"; the opponent's score is shown with
      // myRankItem's unit, and both items must be non-null.
      myScoreText.setText(myRankItem.getScore() + myRankItem.getRankUnit());
      opponentScoreText.setText(opponentRankItem.getScore() + myRankItem.getRankUnit());
    }
    else
    {
      myScoreText.setText(getResources().getString(R.string.pk_my_name));
      opponentScoreText.setText(getResources().getString(R.string.pk_opponent_name));
    }
  }
  
  private void initListeners()
  {
    pkButton.setOnClickListener(this);
    defaultDecImage.setOnClickListener(this);
    pkNowButton.setOnClickListener(this);
    continueButton.setOnClickListener(this);
    shareButton.setOnClickListener(this);
    meHeadLayout.setOnClickListener(this);
    opponentHeadLayout.setOnClickListener(this);
  }
  
  private void checkNetworkAndLoad()
  {
    // Offline, no request is made and the overlay shows the no-internet message instead.
    if (AppUtils.isConnected()) {
      requestOpponentList();
    } else {
      loadingView.showNoData(getResources().getString(R.string.no_internet));
    }
  }
  
  private void toggleDefaultDecList()
  {
    // The list and the PK-now button swap visibility; any state other than GONE, including
    // INVISIBLE, counts as shown and is hidden.
    if (defaultDecList.getVisibility() == View.GONE)
    {
      defaultDecList.setVisibility(View.VISIBLE);
      pkNowButton.setVisibility(View.GONE);
    }
    else
    {
      defaultDecList.setVisibility(View.GONE);
      pkNowButton.setVisibility(View.VISIBLE);
    }
  }
  
  private void loadDefaultDeclarations()
  {
    // Each entry of the string array becomes one row map whose "DEC" key feeds the row's text
    // view.
    ArrayList rows = new ArrayList();
    String[] declarations = getResources().getStringArray(R.array.defalt_dec);
    for (int i = 0; i < declarations.length; i++)
    {
      HashMap row = new HashMap();
      row.put("DEC", declarations[i]);
      rows.add(row);
    }
    // onClick calls this on every tap of the toggle, so the adapter and click listener are rebuilt
    // each time, even when the list is being hidden.
    defaultDecList.setAdapter(new SimpleAdapter(this, rows, R.layout.egame_pk_detaltdec_item, new String[] { "DEC" }, new int[] { R.id.tv_detalt_dec }));
    // The listener receives the same array, so a clicked position matches the row it was built
    // from.
    defaultDecList.setOnItemClickListener(new DefaultDecItemClickListener(this, declarations));
  }
  
  private boolean requestOpponentList()
  {
    HttpClient.getInstance().request(ApiUrls.markInfoUrl(), new MarkInfoCallback(this, 23));
    // Returns false in every case, whatever the request's outcome.
    return false;
  }
  
  private void requestDeclaration()
  {
    String url = ApiUrls.declarationGetUrl();
    Logger.log(logTag, "------declaration----" + url);
    HttpClient.getInstance().request(url, new DeclarationCallback(this, 21));
  }
  
  private void showFrontPage()
  {
    // Shows the front page and its no-declaration panel in place of the home page.
    LogReporter.logPage(this, 20016);
    findViewById(R.id.pk_page_home).setVisibility(View.GONE);
    findViewById(R.id.pk_page_front).setVisibility(View.VISIBLE);
    findViewById(R.id.ll_no_pk_declaration).setVisibility(View.VISIBLE);
  }
  
  private void showHomePage()
  {
    // HomeRunnable runs on a new background thread while the page switch happens here on the
    // calling thread.
    new Thread(new HomeRunnable(this)).start();
    LogReporter.logPage(this, 20017);
    findViewById(R.id.pk_page_home).setVisibility(View.VISIBLE);
    findViewById(R.id.pk_page_front).setVisibility(View.GONE);
  }
  
  private void updateDeclaration()
  {
    // The trimmed text is URL-encoded with the one-argument URLEncoder.encode, which uses the
    // platform default charset.
    String url = ApiUrls.declarationSetUrl(URLEncoder.encode(declarationEdit.getText().toString().trim()), 21042);
    Logger.log(logTag, "------updeclaration----" + url);
    HttpClient.getInstance().request(url, new UpdateDeclarationCallback(this, 26));
  }
  
  private void requestPlayerList()
  {
    String url = ApiUrls.pkStartUrl(500);
    Logger.log(logTag, "------getPlayer----" + url);
    HttpClient.getInstance().request(url, new PlayerListCallback(this, 39));
  }
  
  private void requestOpponentHead()
  {
    // With no opponent chosen, no request is sent; otherwise the opponent's id and the current
    // pageNumber go into the result URL.
    if (opponentRankItem != null)
    {
      String url = ApiUrls.pkResultUrl(opponentRankItem.getId(), pageNumber, 21028);
      HttpClient.getInstance().request(url, new PkResultCallback(this, 27));
    }
  }
  
  private void startTimers()
  {
    // A cancelled Timer cannot be reused, so each round builds a new one. The tasks share a 2000
    // ms period offset by 1000 ms: the first runs at 500, 2500, 4500 ms and the second at 1500,
    // 3500 ms, so they alternate every second on the timer's own thread.
    timer = new Timer();
    timer.schedule(new PkTimerTask(this, null), 500L, 2000L);
    timer.schedule(new PkTimerTask2(this, null), 1500L, 2000L);
  }
  
  private void stopAnimations()
  {
    // Stops both timer tasks; timer is null until startTimers has run, so this must follow it.
    timer.cancel();
    meLightImage.clearAnimation();
    meLightImage.setVisibility(View.GONE);
    opponentLightImage.clearAnimation();
    opponentLightImage.setVisibility(View.GONE);
  }
  
  private void resetPk()
  {
    // The lock, the button and the static state are reset before the next opponent is chosen and
    // the views are put back to their pre-contest state.
    pkLocked = false;
    pkButton.setEnabled(true);
    pkState = 0;
    pickNextOpponent();
    pkAdapter.setItems(rankList);
    pkGridView.setVisibility(View.VISIBLE);
    meCrackImage.setVisibility(View.GONE);
    opponentCrackImage.setVisibility(View.GONE);
    meBackLightImage.setVisibility(View.GONE);
    opponentBackLightImage.setVisibility(View.GONE);
    hideResultViews();
    updateNameScores(false);
    showPkEnd(false);
    showScoreResult(false);
  }
  
  private void pickNextOpponent()
  {
    // When every index is used, a fresh list is requested and the grid fades out; opponentRankItem
    // keeps its previous value. An empty list with no used indices also takes this path.
    if (usedIndices.size() == rankList.size())
    {
      requestPlayerList();
      AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
      fadeOut.setDuration(1000L);
      pkGridView.startAnimation(fadeOut);
    }
    else
    {
      // The index moves forward before it is read, so starting from 4 the first pick is 5,
      // wrapping to 0 when it reaches or passes the list size.
      do
      {
        // Example: size 8, index 4, used {5}: 5 is used, so the loop moves on and picks 6. With
        // size 6 and index 5 the next value is 0.
        opponentIndex += 1;
        if (opponentIndex >= rankList.size()) {
          opponentIndex = 0;
        }
      } while (usedIndices.contains(Integer.valueOf(opponentIndex)));
      // The chosen index is not added to usedIndices by this method.
      opponentRankItem = rankList.get(opponentIndex);
      showOpponentAvatar(rankList.get(opponentIndex).getAvatar());
      showDeclaration(opponentRankItem);
    }
  }
  
  private void hideResultViews()
  {
    // INVISIBLE, so the result area keeps its layout space while hidden.
    findViewById(R.id.rl_pk_result).setVisibility(View.INVISIBLE);
    // The three result images are GONE, so showResultDelayed can reveal just the one chosen.
    findViewById(R.id.iv_pk_result_win).setVisibility(View.GONE);
    findViewById(R.id.iv_pk_result_tie).setVisibility(View.GONE);
    findViewById(R.id.iv_pk_result_failure).setVisibility(View.GONE);
  }
  
  private void showResult()
  {
    // The container is shown at once while the matching image follows 500 ms later; the score and
    // end panels are updated straight after.
    findViewById(R.id.rl_pk_result).setVisibility(View.VISIBLE);
    switch (pkResult)
    {
    case 1: 
      showResultDelayed(R.id.iv_pk_result_win);
      break;
    case 0: 
      showResultDelayed(R.id.iv_pk_result_tie);
      break;
    case -1: 
      showResultDelayed(R.id.iv_pk_result_failure);
    }
    updateNameScores(true);
    showScoreResult(true);
    showPkEnd(true);
  }
  
  private void playMeAnimation()
  {
    // fillAfter keeps each view at alpha 0 once its fade ends, so the white flash and light stay
    // hidden afterwards.
    whiteBackLayout.setVisibility(View.VISIBLE);
    meCrackImage.setVisibility(View.VISIBLE);
    meLightImage.setVisibility(View.VISIBLE);
    whiteFadeAnimation = new AlphaAnimation(1.0F, 0.0F);
    whiteFadeAnimation.setDuration(700L);
    whiteFadeAnimation.setFillAfter(true);
    whiteBackLayout.startAnimation(whiteFadeAnimation);
    meFadeAnimation = new AlphaAnimation(1.0F, 0.0F);
    meFadeAnimation.setDuration(1000L);
    meFadeAnimation.setFillAfter(true);
    meLightImage.startAnimation(meFadeAnimation);
    // Shakes the player's head by 5% of its width each way.
    shake(meHeadLayout, -0.05F, 0.05F, 2);
    // Clearing both fields makes the next shake build a new TranslateAnimation with the extents
    // passed in.
    meFadeAnimation = null;
    shakeAnimation = null;
  }
  
  private void playOpponentAnimation()
  {
    // Unlike playMeAnimation, this does not set whiteBackLayout visible before fading it.
    opponentCrackImage.setVisibility(View.VISIBLE);
    opponentLightImage.setVisibility(View.VISIBLE);
    whiteFadeAnimation = new AlphaAnimation(1.0F, 0.0F);
    whiteFadeAnimation.setDuration(700L);
    whiteFadeAnimation.setFillAfter(true);
    whiteBackLayout.startAnimation(whiteFadeAnimation);
    // The field is cleared at the end of each call, so a new animation is built here every time.
    if (opponentFadeAnimation == null) {
      opponentFadeAnimation = new AlphaAnimation(1.0F, 0.0F);
    }
    opponentFadeAnimation.setDuration(1000L);
    opponentFadeAnimation.setFillAfter(true);
    opponentLightImage.startAnimation(opponentFadeAnimation);
    // shakeAnimation is not cleared here, so shake may reuse the cached instance; both callers
    // pass the same ±0.05 extents.
    shake(opponentHeadLayout, -0.05F, 0.05F, 2);
    opponentFadeAnimation = null;
  }
  
  @Override
  public void onClick(View v)
  {
    int id = v.getId();
    if (id == R.id.btn_pk)
    {
      // A tap within 1200 ms of the last accepted request does nothing at all.
      if (checkRequestInterval(""))
      {
        if (opponentRankItem == null)
        {
          // Shown when no opponent has been chosen yet.
          ToastHelper.showLong("获取对手信息失败、或对手太少。。无法展现您的能力~~~");
        }
        else
        {
          // The button stays disabled until resetPk re-enables it, which blocks a second round
          // from starting.
          pkButton.setEnabled(false);
          pkGridView.setVisibility(View.INVISIBLE);
          meBackLightImage.setVisibility(View.VISIBLE);
          opponentBackLightImage.setVisibility(View.VISIBLE);
          
          // The timers start before the result request is sent.
          startTimers();
          
          requestOpponentHead();
        }
      }
    }
    else if (id == R.id.iv_defalt_dec)
    {
      toggleDefaultDecList();
      // The rows are loaded after the toggle, so they are rebuilt on every tap.
      loadDefaultDeclarations();
    }
    else if (id == R.id.bt_pk_now)
    {
      LogReporter.logAction(this, 21025);
      // Only whitespace counts as empty because of the trim, and then no request is sent.
      if (TextUtils.isEmpty(declarationEdit.getText().toString().trim())) {
        ToastHelper.showShort(getResources().getString(R.string.please_input_declaration));
      } else {
        updateDeclaration();
      }
    }
    else if (id == R.id.btn_continue)
    {
      LogReporter.logAction(this, 21026);
      resetPk();
    }
    else if (id == R.id.btn_share)
    {
      LogReporter.logAction(this, 21027);
      // Sharing runs through ShareRunnable 100 ms after the tap.
      new Handler().postDelayed(new ShareRunnable(this), 100L);
    }
    else if (id == R.id.me_head)
    {
      // The player's own profile opens with no uid extra.
      startActivity(new Intent(this, UserGameInfoActivity.class));
    }
    else if ((id == R.id.opponent_head) && (pkState == 1))
    {
      startActivity(new Intent(this, UserGameInfoActivity.class).putExtra("uid", opponentRankItem.getId()));
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    // The layout must be inflated before initViews looks up views, and listeners need those views,
    // so the network load comes last.
    inflateContent(R.layout.egame_pk_home);
    initViews();
    initListeners();
    checkNetworkAndLoad();
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
    // Unregistering here keeps accelerometer events from reaching the listener while the screen is
    // paused.
    if (sensorManager != null) {
      sensorManager.unregisterListener(sensorListener);
    }
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    if (sensorManager != null) {
      // The accelerometer listener is registered here and removed in onPause, so it only runs
      // while the screen is in the foreground.
      sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }
  }
}
