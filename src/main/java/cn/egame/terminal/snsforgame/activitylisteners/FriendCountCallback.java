/*
 * Takes a game-list style response whose first item is the unread count for the friend list,
 * stores that count on FriendListActivity and shows or hides the unread badge from it.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.FriendListActivity;

public class FriendCountCallback extends GameListRequest {
    final FriendListActivity activity;

    public FriendCountCallback(FriendListActivity activity, int type) {
        super(type);
        this.activity = activity;
    }

    public void onResult(GameListResult result) {
        // A nonzero code or an empty item list leaves both the stored count and the badge
        // unchanged.
        if (result.code == 0 && result.items.size() > 0) {
            FriendListActivity.setUnreadCount(this.activity, ((Integer) result.items.get(0)).intValue());
            // A count of 0 or below hides the badge; 1 or more shows it.
            if (FriendListActivity.getUnreadCount(this.activity) >= 1) {
                FriendListActivity.getUnreadIcon(activity).setVisibility(View.VISIBLE);
            } else {
                FriendListActivity.getUnreadIcon(activity).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSuccess(Object result) {
        onResult((GameListResult) result);
    }
}
