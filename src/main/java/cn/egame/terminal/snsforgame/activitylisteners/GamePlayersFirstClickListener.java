/*
 * Opens the players filter dialog on click, but only while the range type is 0; the user info
 * callback, the sex pick listener and the upload callback all set it to a sex value, after which a
 * nonzero value makes clicks do nothing.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.GamePlayersActivity;

public class GamePlayersFirstClickListener implements View.OnClickListener {
    final GamePlayersActivity activity;

    public GamePlayersFirstClickListener(GamePlayersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (GamePlayersActivity.getRangeType(this.activity) == 0) {
            GamePlayersActivity.showFilterDialog(this.activity);
        }
    }
}
