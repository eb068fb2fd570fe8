/*
 * Loads one page of players: doInBackground parses the JSON response into a GamePlayersPage, then
 * onSuccess hands it to onLoaded, which applies it to the activity or reports failure. loadMore
 * decides where a failure is shown: nonzero for an appended page, 0 for the first load.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.GamePlayersActivity;

import org.json.JSONObject;

public class GamePlayersLoadTask implements AsyncCallback {
    final GamePlayersActivity activity;
    private final int loadMore;

    public GamePlayersLoadTask(GamePlayersActivity activity, int loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    public GamePlayersPage parseResponse(JSONObject jsonObject) {
        return GamePlayersActivity.parseResult(this.activity, jsonObject);
    }

    public void onLoaded(GamePlayersPage page) {
        // A missing page and a nonzero code both take the same failure path as a request error.
        if (page == null) {
            onFailed(null);
            return;
        }
        if (page.code != 0) {
            Logger.debug("morgan", this.activity.getString(R.string.server_error));
            onFailed(null);
            return;
        }
        // loadMore is passed on so the activity can tell an appended page from a first load.
        GamePlayersActivity.applyPlayers(this.activity, page, this.loadMore);
    }

    @Override
    public void onSuccess(Object result) {
        onLoaded((GamePlayersPage) result);
    }

    @Override
    public Object doInBackground(Object input) {
        return parseResponse((JSONObject) input);
    }

    @Override
    public void onFailed(ApiException e) {
        // A failed extra page shows reload in the footer, leaving listed players in place; a
        // failed first load shows reload on the full loading view.
        if (this.loadMore != 0) {
            GamePlayersActivity.getFooter(activity).showReload();
        } else {
            GamePlayersActivity.getLoadingView(activity).showReload();
        }
    }
}
