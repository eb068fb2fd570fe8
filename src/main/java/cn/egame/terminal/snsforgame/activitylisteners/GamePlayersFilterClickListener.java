/*
 * Drives the filter panel of the players list through three buttons: OK turns the checked radio
 * buttons into the sex filter and filter type, saves both to CacheStore and reloads the list;
 * cancel puts the radio buttons back to the filter in effect; more fetches the next page with the
 * current filter. OK and cancel both end by calling setCheckChange on the title button.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.GamePlayersActivity;

public class GamePlayersFilterClickListener implements View.OnClickListener {
    final GamePlayersActivity activity;

    public GamePlayersFilterClickListener(GamePlayersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.game_players_ok) {
            // Radio ids map to filter values 0 for all, 1 for male and 2 for female; with none of
            // them checked the previous value stays and is still saved.
            int sexId = GamePlayersActivity.getSexGroup(activity).getCheckedRadioButtonId();
            if (sexId == R.id.allsex) {
                GamePlayersActivity.setSexFilter(this.activity, 0);
            } else if (sexId == R.id.male) {
                GamePlayersActivity.setSexFilter(this.activity, 1);
            } else if (sexId == R.id.female) {
                GamePlayersActivity.setSexFilter(this.activity, 2);
            }
            CacheStore.setSexOption(GamePlayersActivity.getSexFilter(this.activity));
            // Filter type 1 lists all players with city 0; type 2 passes the activity's city id.
            // If neither button is checked, no reload starts and the old type is saved again.
            int cityId = GamePlayersActivity.getCityGroup(activity).getCheckedRadioButtonId();
            if (cityId == R.id.gameplayersallplayers) {
                GamePlayersActivity.setFilterType(this.activity, 1);
                GamePlayersActivity.resetAndLoad(this.activity, GamePlayersActivity.getSexFilter(this.activity), 0);
            } else if (cityId == R.id.gameplayerssamecity) {
                GamePlayersActivity.setFilterType(this.activity, 2);
                GamePlayersActivity.resetAndLoad(this.activity, GamePlayersActivity.getSexFilter(this.activity), GamePlayersActivity.getCityId(this.activity));
            }
            CacheStore.setCityOption(GamePlayersActivity.getFilterType(this.activity));
            GamePlayersActivity.getTitleButton(activity).setCheckChange();
        } else if (id == R.id.game_players_cancel) {
            // Restore the radio buttons to the filter currently in effect
            if (GamePlayersActivity.getSexFilter(this.activity) == 0) {
                GamePlayersActivity.getAllSexButton(activity).setChecked(true);
            } else if (GamePlayersActivity.getSexFilter(this.activity) == 1) {
                GamePlayersActivity.getMaleButton(activity).setChecked(true);
            } else if (GamePlayersActivity.getSexFilter(this.activity) == 2) {
                GamePlayersActivity.getFemaleButton(activity).setChecked(true);
            }
            if (GamePlayersActivity.getFilterType(this.activity) == 1) {
                GamePlayersActivity.getAllPlayersButton(activity).setChecked(true);
            } else if (GamePlayersActivity.getFilterType(this.activity) == 2) {
                GamePlayersActivity.getSameCityButton(activity).setChecked(true);
            }
            GamePlayersActivity.getTitleButton(activity).setCheckChange();
        } else if (id == R.id.gameplayersmore) {
            GamePlayersActivity.getFooter(activity).showLoading();
            // The next page is requested from the current page count, with the city id only under
            // filter type 2; for example sex filter 1 under type 1 requests with city 0. The
            // footer is switched to loading first.
            this.activity.requestPlayers(GamePlayersActivity.getPageCount(activity), GamePlayersActivity.getSexFilter(this.activity), GamePlayersActivity.getFilterType(this.activity) == 2 ? GamePlayersActivity.getCityId(this.activity) : 0);
        }
    }
}
