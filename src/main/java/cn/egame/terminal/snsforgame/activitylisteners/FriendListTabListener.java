/*
 * Switches the friend screen between its message and contact tabs by swapping fragments in one
 * transaction. Each fragment is found by its tag ("msg" or "contact"), created and added on first
 * use and reattached afterwards, while the other tab's fragment is detached so only one occupies
 * R.id.realtabcontent.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TabHost;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.FriendListActivity;

public class FriendListTabListener implements TabHost.OnTabChangeListener {
    final FriendListActivity activity;

    public FriendListTabListener(FriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        // The current tab is recorded before any fragment is changed.
        FriendListActivity.setCurrentTab(this.activity, tabId);
        FragmentManager fm = this.activity.getSupportFragmentManager();
        FriendMsgFragment msgFragment = (FriendMsgFragment) fm.findFragmentByTag("msg");
        ContactFragment contactFragment = (ContactFragment) fm.findFragmentByTag("contact");
        FragmentTransaction ft = fm.beginTransaction();
        // Matching ignores case, and any tab id other than "msg" takes the contact branch.
        if (tabId.equalsIgnoreCase("msg")) {
            if (msgFragment == null) {
                ft.add(R.id.realtabcontent, new FriendMsgFragment(), "msg");
            } else {
                ft.attach(msgFragment);
            }
            // The fragment of the other tab is detached in the same transaction.
            FriendListActivity.detachFragment(this.activity, ft, contactFragment);
            FriendListActivity.selectLeftTab(this.activity);
        } else {
            if (contactFragment == null) {
                ft.add(R.id.realtabcontent, new ContactFragment(), "contact");
            } else {
                ft.attach(contactFragment);
            }
            FriendListActivity.detachFragment(this.activity, ft, msgFragment);
            FriendListActivity.selectRightTab(this.activity);
            // Opening the contact tab also hides the unread badge.
            FriendListActivity.getUnreadIcon(this.activity).setVisibility(View.GONE);
        }
        // None of the adds, attaches or detaches above take effect until this commit.
        ft.commit();
    }
}
