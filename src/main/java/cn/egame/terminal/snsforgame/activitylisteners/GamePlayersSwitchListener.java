/*
 * Shows or hides the players screen's option panel as the toggle flips, logging action 21029 on
 * every flip in either direction.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.internal.activity.GamePlayersActivity;

public class GamePlayersSwitchListener implements FlagListener {
    final GamePlayersActivity activity;

    public GamePlayersSwitchListener(GamePlayersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggle(boolean on) {
        LogReporter.logAction(this.activity, 21029);
        GamePlayersActivity.setOptionsVisible(this.activity, on);
    }
}
