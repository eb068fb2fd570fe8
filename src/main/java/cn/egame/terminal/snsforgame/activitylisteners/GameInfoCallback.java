/*
 * Handles the game detail response for GameInfoDetailActivity, storing the returned game and
 * binding it to the screen on success, or offering a reload otherwise.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.GameInfoDetailActivity;

public class GameInfoCallback extends GameDetailRequest {
    final GameInfoDetailActivity activity;

    public GameInfoCallback(GameInfoDetailActivity activity) {
        this.activity = activity;
    }

    public void onResult(GameDetailResult result) {
        // Hidden for every result; a nonzero code then shows the reload view.
        GameInfoDetailActivity.getLoadingView(activity).hide();
        if (result.code == 0) {
            // The game is stored before binding so later readers of getGameItem, such as the
            // download handler and the screenshot click listener, find it.
            GameInfoDetailActivity.setGameItem(activity, result.game);
            GameInfoDetailActivity.bindGameItem(activity, result.game);
            return;
        }
        GameInfoDetailActivity.getLoadingView(activity).showReload();
        Logger.debug("morgan", this.activity.getString(R.string.server_error));
    }

    @Override
    public void onSuccess(Object result) {
        onResult((GameDetailResult) result);
    }

    /**
     * A failed request skips the hide step of onResult and only shows the reload view.
     */
    @Override
    public void onFailed(ApiException e) {
        GameInfoDetailActivity.getLoadingView(activity).showReload();
    }
}
