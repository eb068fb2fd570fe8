/*
 * Handles the new-friend count response for ContactFragment and continues the loading chain. With
 * code 0 and at least one item, the first item is read as the count; the badge is shown if the
 * count is 1 or more, and then the friend list is requested. A nonzero code shows reload, while
 * code 0 with no items stops the chain and leaves the loading view as it is.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

class FriendCountCallback2 extends GameListRequest {

    final ContactFragment fragment;

    FriendCountCallback2(
            ContactFragment fragment, int type) {
        super(type);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object object) {
        handleCountResult((GameListResult) object);
    }

    public void handleCountResult(GameListResult response) {
        if (response.code == 0) {
            if (response.items.size() > 0) {
                // The cast expects the first item to be an Integer.
                fragment.newFriendTotal = (Integer) response.items.get(0);
                if (fragment.newFriendTotal >= 1) {
                    fragment.newFriendCount.setVisibility(View.VISIBLE);
                    fragment.newFriendCount.setText(fragment.newFriendTotal
                            + "");
                } else {
                    fragment.newFriendCount.setVisibility(View.GONE);
                }
                fragment.loadFriendList();
            }
        } else {
            fragment.loadingView.showReload();
        }
    }

}
