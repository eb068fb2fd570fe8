/*
 * Opens the players filter dialog on click only while the range type is 0 and does nothing
 * otherwise, the same rule GamePlayersFirstClickListener follows.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.GamePlayersActivity;

public class GamePlayersSecondClickListener implements View.OnClickListener {
    final GamePlayersActivity activity;

    public GamePlayersSecondClickListener(GamePlayersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (GamePlayersActivity.getRangeType(this.activity) == 0) {
            GamePlayersActivity.showFilterDialog(this.activity);
        }
    }
}
