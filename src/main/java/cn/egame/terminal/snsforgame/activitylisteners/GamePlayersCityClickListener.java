/*
 * Lets the players screen choose a filter city: a city already chosen through location is used
 * directly, otherwise the city picker screen is opened.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Intent;
import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.GamePlayersActivity;
import cn.egame.terminal.snsforgame.internal.activity.SelectCityActivity;

public class GamePlayersCityClickListener implements View.OnClickListener {
    final GamePlayersActivity activity;

    public GamePlayersCityClickListener(GamePlayersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With a selected city cached, its id becomes the filter city and neither the log action
        // nor the picker follows.
        if (CacheStore.isLocationSelected()) {
            GamePlayersActivity.setCityId(this.activity, CacheStore.getSelectedCity().getId());
            return;
        }
        LogReporter.logAction(this.activity, 21031);
        Intent intent = new Intent(this.activity, SelectCityActivity.class);
        intent.putExtra("context_from", 3);
        // The picker's result comes back to this activity under request code 104; the extra
        // "context_from" with value 3 goes to the picker.
        this.activity.startActivityForResult(intent, 104);
    }
}
