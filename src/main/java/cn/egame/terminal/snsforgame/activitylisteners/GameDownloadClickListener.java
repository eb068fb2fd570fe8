/*
 * Download button handler for a game row: state 1 starts a download through GameDownloadStarter
 * with code 20006, state 3 installs the downloaded APK for the game id, and states 2 and 4 do
 * nothing. The state stays fixed until the row is bound again.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.sdk.model.GameItem;

/**
 * The state is the download state code taken when the row was bound.
 */
class GameDownloadClickListener implements android.view.View.OnClickListener {

    private final int state;
    private final GameItem game;
    final GameListAdapter adapter;

    GameDownloadClickListener(GameListAdapter adapter, int state, GameItem game) {
        this.adapter = adapter;
        this.state = state;
        this.game = game;
    }

    public void onClick(View view) {
        if (state == 1) {
            GameDownloadStarter.startDownload(this.game, 20006);
        } else if (state == 3) {
            Logger.debug("milo", "install " + this.game.gid);
            AppUtils.installApk(this.adapter.context, this.game.gid);
        }
    }
}
