/*
 * Shows the contact list with a new-friend header row. When the view is created it first requests
 * the new-friend count; on success FriendCountCallback2 starts the friend-list request, and
 * FriendListCallback2 then fills the adapter. A Loading view attached to the tab layout shows the
 * progress, no-network and reload states, and ReloadClickListener restarts the same chain. While
 * the view exists, a ContactHandler registered under key 5 lets message 107 reload the list.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.NewFriendActivity;
import cn.egame.terminal.snsforgame.internal.widgets.Loading;

public class ContactFragment extends Fragment implements View.OnClickListener {

    private ListView friendList;
    private View newFriendHeader;
    /**
     * Package-private so that the callback, handler and listener classes can read and update these
     * fields directly.
     */
    TextView newFriendCount;
    ContactAdapter adapter;
    int newFriendTotal;
    private static String TAG = "ContactFragment";
    private RelativeLayout newFriendLayout;
    Loading loadingView;
    private RelativeLayout tabLayout;
    public static int defaultCount = 3;
    /**
     * ContactHandler calls the no-argument Handler constructor, so it binds to the looper of the
     * thread that creates the fragment.
     */
    private Handler handler = new ContactHandler(this);

    private void initViews(View v) {
        newFriendHeader = LayoutInflater.from(EgameSnsApp.getApp()).inflate(
                R.layout.egame_contact_new_friend, null);
        initNewFriendHeader();
        friendList = (ListView) v.findViewById(R.id.lv_contact);
        adapter = new ContactAdapter(getActivity());
        // The header is added before setAdapter; on older Android releases, adding a header after
        // the adapter is set throws.
        friendList.addHeaderView(newFriendHeader);
        friendList.setAdapter(adapter);
        loadingView = new Loading(EgameSnsApp.getApp());
        tabLayout = (RelativeLayout) v.findViewById(R.id.ll_left_tab);
        loadingView.attachTo(tabLayout);
        loadingView.showLoading();
        loadingView.setReloadListener(new ReloadClickListener(this));
    }

    private void initNewFriendHeader() {
        newFriendCount = (TextView) newFriendHeader
                .findViewById(R.id.tv_newfriend_count);
        newFriendLayout = (RelativeLayout) newFriendHeader
                .findViewById(R.id.rl_new_friend);
        newFriendLayout.setOnClickListener(this);
    }

    final void loadNewFriendCount() {
        String url = ApiUrls.friendCountsUrl();
        Logger.log(TAG, "------url------" + url);
        HttpClient.getInstance().request(url, new FriendCountCallback2(this, 34));
    }

    final void loadFriendList() {
        // The whole list is fetched in a single request for page 0 with up to 500 entries; no
        // further pages are requested here.
        String params = "page=" + 0 + "&page_size=" + 500;
        String url = ApiUrls.friendsUrl(params);
        Logger.log(TAG, "--=url---:" + url);
        HttpClient.getInstance().request(url, new FriendListCallback2(this, 33));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater
                .inflate(R.layout.egame_contact_fagment, container, false);
        initViews(v);
        // Without a connection no request is made and the no-internet text is shown; the reload
        // button can still restart the chain later.
        if (AppUtils.isConnected()) {
            loadNewFriendCount();
        } else {
            loadingView.showNoData(getResources().getString(R.string.no_internet));
        }
        // Registration happens on every onCreateView and is undone in onDestroyView, so the two
        // calls stay paired when the view is recreated.
        HandlerRegistry.register(5, handler);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HandlerRegistry.unregister(5, handler);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_new_friend) {
            // The badge is hidden as soon as the new-friend screen is opened, before any new count
            // is loaded.
            newFriendCount.setVisibility(View.GONE);
            Intent intent = new Intent(EgameSnsApp.getApp(),
                    NewFriendActivity.class);
            startActivity(intent);
        }
    }

}
