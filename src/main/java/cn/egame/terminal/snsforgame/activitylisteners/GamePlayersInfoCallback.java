/*
 * Applies the fetched user profile to the players screen by copying the user's sex into its range
 * type.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.GamePlayersActivity;

public class GamePlayersInfoCallback extends UserInfoRequest {
    final GamePlayersActivity activity;

    public GamePlayersInfoCallback(GamePlayersActivity activity) {
        this.activity = activity;
    }

    public void onResult(UserInfoResult result) {
        // A null result is routed through onFailed, which only logs.
        if (result == null) {
            onFailed(null);
            return;
        }
        // A nonzero code only logs a server error, and a success without a user leaves the range
        // type unchanged, so the filter dialog stays reachable while it is 0.
        if (result.code != 0) {
            Logger.debug("morgan", this.activity.getString(R.string.server_error));
        } else if (result.user != null) {
            GamePlayersActivity.setRangeType(this.activity, result.user.getSex());
        }
    }

    @Override
    public void onSuccess(Object result) {
        onResult((UserInfoResult) result);
    }

    @Override
    public void onFailed(ApiException e) {
        Logger.debug("morgan", "onfail to get userinfo");
    }
}
