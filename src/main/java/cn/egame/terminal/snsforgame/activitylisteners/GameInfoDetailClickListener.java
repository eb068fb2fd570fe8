/*
 * Turns every click on the view it is attached to into a reload of the game detail, whichever view
 * was clicked.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.GameInfoDetailActivity;

public class GameInfoDetailClickListener implements View.OnClickListener {
    final GameInfoDetailActivity activity;

    public GameInfoDetailClickListener(GameInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GameInfoDetailActivity.reloadDetail(this.activity);
    }
}
