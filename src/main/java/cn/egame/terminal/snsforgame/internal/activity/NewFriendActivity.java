/*
 * Shows the new-friend list, loaded over HTTP into a ListView. initViews attaches a Loading
 * overlay to the main layout and shows it at once. onCreate then either requests the friend list
 * or, when offline, switches the overlay to a no-internet message. The adapter is not created
 * here: it arrives later through setAdapter, so getAdapter returns null until then. A reload
 * listener on the overlay lets the user retry.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.activitylisteners.ApiUrls;
import cn.egame.terminal.snsforgame.activitylisteners.AppUtils;
import cn.egame.terminal.snsforgame.activitylisteners.FriendAdapter;
import cn.egame.terminal.snsforgame.activitylisteners.FriendListCallback;
import cn.egame.terminal.snsforgame.activitylisteners.HttpClient;
import cn.egame.terminal.snsforgame.activitylisteners.Logger;
import cn.egame.terminal.snsforgame.activitylisteners.ReloadListener;
import cn.egame.terminal.snsforgame.internal.widgets.Loading;

public class NewFriendActivity extends BaseActivity {
private ListView listView;
private FriendAdapter adapter;
private String logTag = "NewFriendActivity";
private Loading loading;

@Override
protected void onCreate(Bundle savedInstanceState) {
    // initViews must run before the connectivity check, because the offline branch uses
    // the loading view it creates.
    super.onCreate(savedInstanceState);
    inflateContent(R.layout.egame_new_friend);
    initViews();
    if(AppUtils.isConnected()){
        loadNewFriends();
    }else{
        loading.showNoData(getResources().getString(R.string.no_internet));
    }
}
private void initViews(){
    listView = (ListView)findViewById(R.id.lv_new_friend);
    setCloseButtonHidden(true);
    setTitleText(getResources().getString(R.string.new_friend));
    // The overlay is built with the application context rather than this activity's, and is shown
    // immediately so the screen is never blank while the request runs.
    loading = new Loading(EgameSnsApp.getApp());
    RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.rl_new_friend);
    loading.attachTo(mainLayout);
    loading.showLoading();
    loading.setReloadListener(new ReloadListener(this));
}

private void loadNewFriends(){
    String url = ApiUrls.friendListUrl();
    Logger.info(logTag,("===="+url));
    // The FriendListCallback receives this activity and the value 35. Through the static accessors
    // it can reach the loading overlay, the list view and the adapter slot.
    HttpClient.getInstance().request(url, new FriendListCallback(this,35));
}
public static Loading getLoading(NewFriendActivity activity){
    return activity.loading;
}
public static FriendAdapter getAdapter(NewFriendActivity activity){
    return activity.adapter;
}
/**
 * Runs the same request as onCreate, without the connectivity check.
 */
public static void reloadFriends(NewFriendActivity activity){
    activity.loadNewFriends();
}
public static ListView getListView(NewFriendActivity activity){
    return activity.listView;
}
public static void setAdapter(NewFriendActivity activity, FriendAdapter adapter){
    activity.adapter = adapter;
}
}
