/*
 * Reloads the players list on click with the current sex filter, passing the selected city id only
 * under filter type 2 and 0 otherwise, so a search under type 1 never narrows by city.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.GamePlayersActivity;

public class GamePlayersSearchClickListener implements View.OnClickListener {
    final GamePlayersActivity activity;

    public GamePlayersSearchClickListener(GamePlayersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        GamePlayersActivity.resetAndLoad(this.activity, GamePlayersActivity.getSexFilter(this.activity), GamePlayersActivity.getFilterType(this.activity) == 2 ? GamePlayersActivity.getCityId(this.activity) : 0);
    }
}
