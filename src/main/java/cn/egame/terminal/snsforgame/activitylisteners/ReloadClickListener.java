/*
 * Reload button handler that shows the loading state and restarts the chain from the new-friend
 * count request, not from the friend list.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

class ReloadClickListener implements android.view.View.OnClickListener {

    final ContactFragment fragment;

    ReloadClickListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadingView.showLoading();
        fragment.loadNewFriendCount();

    }

}
