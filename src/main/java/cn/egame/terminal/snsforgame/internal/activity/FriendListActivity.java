/*
 * Builds a two-tab screen in a TabHost, with tags "msg" and "contact", whose tab headers are
 * custom views that show the selected tab by a swapped background drawable and text color.
 * onCreate fills the content, builds the tabs (which inflates the header views and highlights the
 * left one), sends an HTTP request for the unread count and then puts this activity's onTouch on
 * both tab headers. The fields currentTab and unreadCount are written only through the static
 * setters, and the static selectLeftTab and selectRightTab switch the highlight. onTouch only
 * shows a pressed background and never consumes the event, so tab switching stays with the
 * TabHost.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.ApiUrls;
import cn.egame.terminal.snsforgame.activitylisteners.LogReporter;
import cn.egame.terminal.snsforgame.activitylisteners.FriendCountCallback;
import cn.egame.terminal.snsforgame.activitylisteners.FriendListTabListener;
import cn.egame.terminal.snsforgame.activitylisteners.HttpClient;
import cn.egame.terminal.snsforgame.activitylisteners.ViewTabContentFactory;

public class FriendListActivity extends BaseFragmentActivity implements View.OnTouchListener {

  /**
   * Tag of the selected tab, compared case-insensitively with "msg" and "contact" in onTouch; only
   * setCurrentTab assigns it.
   */
  private String currentTab;
  TabHost tabHost;

  private LinearLayout leftTabLayout;
  private TextView leftTabText;
  private RelativeLayout rightTabLayout;
  private TextView rightTabText;
  private ImageView unreadIcon;
  private View leftTabView, rightTabView;

  /**
   * The static methods below let code holding an instance read and write this activity's private
   * fields and call its private methods.
   */
  public static void selectLeftTab(FriendListActivity activity) {
    activity.highlightLeftTab();
  }

  public static void setUnreadCount(FriendListActivity activity, int count) {
    activity.unreadCount = count;
  }

  public static void detachFragment(FriendListActivity activity, FragmentTransaction trans,
      Fragment fragment) {
    activity.detachFragment(trans, fragment);
  }

  public static void setCurrentTab(FriendListActivity activity, String tag) {
    activity.currentTab = tag;
  }

  public static void selectRightTab(FriendListActivity activity) {
    activity.highlightRightTab();
  }

  public static ImageView getUnreadIcon(FriendListActivity activity) {
    return activity.unreadIcon;
  }

  public static int getUnreadCount(FriendListActivity activity) {
    return activity.unreadCount;
  }

  /**
   * A null fragment leaves the transaction unchanged.
   */
  private void detachFragment(FragmentTransaction trans, Fragment fragment) {
    if (fragment != null) {
      trans.detach(fragment);
    }
  }

  /**
   * Stored by setUnreadCount and returned by getUnreadCount; nothing else in this class reads it.
   */
  private int unreadCount;

  private void initState() {
  }

  @SuppressWarnings("deprecation")
  private void setupTabHost() {
    tabHost = (TabHost) findViewById(android.R.id.tabhost);
    // A TabHost found by id must have setup() called before any addTab.
    tabHost.setup();
    // Must run before setIndicator, because it assigns leftTabView and rightTabView, which are
    // used as the indicators.
    inflateTabViews();
    FriendListTabListener tabListener = new FriendListTabListener(this);
    // The listener is set before the first addTab, so it also sees the TabHost select its first
    // tab.
    tabHost.setOnTabChangedListener(tabListener);
    TabHost.TabSpec msgTabSpec = tabHost.newTabSpec("msg");
    msgTabSpec.setIndicator(leftTabView);
    // Each tab gets its own content factory built on the base context.
    msgTabSpec.setContent(new ViewTabContentFactory(getBaseContext()));
    tabHost.addTab(msgTabSpec);

    TabHost.TabSpec contactTabSpec = tabHost.newTabSpec("contact");
    contactTabSpec.setIndicator(rightTabView);
    contactTabSpec.setContent(new ViewTabContentFactory(getBaseContext()));
    tabHost.addTab(contactTabSpec);

  }

  private void loadUnreadCount() {
    requestUnreadCount();
    // The page log is sent right after the request is issued, without waiting for its result.
    LogReporter.logPage(this, 20010);
  }

  private void requestUnreadCount() {
    String url = ApiUrls.friendCountsUrl();
    // The GET runs through the shared HttpClient; the count arrives later in FriendCountCallback,
    // which receives this activity and the value 34.
    HttpClient.getInstance().get(url, new FriendCountCallback(this, 34));
  }

  private void inflateTabViews() {
    leftTabView = LayoutInflater.from(FriendListActivity.this).inflate(R.layout.egame_left_tab, null);
    leftTabLayout = (LinearLayout) leftTabView.findViewById(R.id.ll_left_tab);
    leftTabText = (TextView) leftTabView.findViewById(R.id.tv_location);
    // Tab indicators are inflated with a null parent, so their texts are set here rather than from
    // a container.
    leftTabText.setText("消息");

    rightTabView =
        LayoutInflater.from(FriendListActivity.this).inflate(R.layout.egame_right_tab_contact, null);
    rightTabLayout = (RelativeLayout) rightTabView.findViewById(R.id.ll_right_tab_contacat);
    rightTabText = (TextView) rightTabView.findViewById(R.id.tv_contact);
    rightTabText.setText("通讯录");
    unreadIcon = (ImageView) rightTabView.findViewById(R.id.iv_contact_unread);

    // The left tab starts highlighted because "msg" is added first and becomes the initial tab.
    highlightLeftTab();
  }

  /**
   * One tab gets the active drawable and cream text while the other gets no background and white
   * text; highlightRightTab is the mirror image.
   */
  private void highlightLeftTab() {
    leftTabLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.egame_tab_actived));
    rightTabLayout.setBackgroundDrawable(null);
    leftTabText.setTextColor(getResources().getColor(R.color.cream_color));
    rightTabText.setTextColor(getResources().getColor(R.color.white));
  }

  private void highlightRightTab() {
    rightTabLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.egame_tab_actived));
    leftTabLayout.setBackgroundDrawable(null);
    rightTabText.setTextColor(getResources().getColor(R.color.cream_color));
    leftTabText.setTextColor(getResources().getColor(R.color.white));

  }

  @Override
  protected void bindClickListeners() {
    super.bindClickListeners();
    // Child indices follow addTab order, so index 0 is "msg" and index 1 is "contact"; these
    // children exist only after setupTabHost has run.
    tabHost.getTabWidget().getChildTabViewAt(0).setOnTouchListener(this);
    tabHost.getTabWidget().getChildTabViewAt(1).setOnTouchListener(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.inflateContent(R.layout.egame_rank_list);
    setTitleText("好友");
    setCloseButtonHidden(true);
    // Has an empty body.
    initState();
    setupTabHost();
    loadUnreadCount();
    bindClickListeners();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      // Only the two tab headers carry this listener, so any view other than child 0 is the right
      // tab.
      if (v == tabHost.getTabWidget().getChildTabViewAt(0)) { // left
        if (!currentTab.equalsIgnoreCase("msg")) { // 按下消息的时候
          // A tab that is already current keeps its active background; only the other tab shows
          // the pressed state.
          leftTabLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.egame_tab_press));
        }
      } else { // right tab
        if (!currentTab.equalsIgnoreCase("contact")) { // 按下联系人的时候
          rightTabLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.egame_tab_press));
        }
      }
      break;

    default:
      break;
    }
    // Returning false leaves the touch unconsumed, so the TabWidget still handles the tap and
    // switches tabs.
    return false;
  }

}
