/*
 * Keeps the download button of the game detail screen in step with download events posted as
 * Messages: start, progress, finish and two refresh requests. Events about other games are
 * filtered out by comparing the carried game id with the screen's own, and each state change is
 * written to the activity and then pushed to updateButtonState.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.os.Handler;
import android.os.Message;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.GameInfoDetailActivity;

public class GameInfoDetailHandler extends Handler {
    final GameInfoDetailActivity activity;

    public GameInfoDetailHandler(GameInfoDetailActivity activity) {
        this.activity = activity;
    }

    // 1: download started, 2: progress, 3: download finished (arg1 == 0 on success), 100/101: refresh state
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The game id travels in arg1 for messages 1 and 101 but in arg2 for messages 2
                // and 3, where arg1 carries the progress or the result.
                if (msg.arg1 == GameInfoDetailActivity.getGameId(activity)) {
                    Logger.debug("morgan", "start download");
                    // A started download moves the state to 2.
                    GameInfoDetailActivity.setDownloadState(activity, 2);
                    GameInfoDetailActivity.updateButtonState(activity, GameInfoDetailActivity.getDownloadState(activity));
                    return;
                }
                return;
            case 2:
                if (msg.arg2 == GameInfoDetailActivity.getGameId(activity)) {
                    // Progress is only logged; the button is not updated per step.
                    Logger.debug("morgan", "downloading id --> " + msg.arg2 + " -- progress -->" + msg.arg1);
                    return;
                }
                return;
            case 3:
                if (msg.arg2 == GameInfoDetailActivity.getGameId(activity)) {
                    // A result of 0 moves the state to 3; any other result returns it to state 1.
                    if (msg.arg1 == 0) {
                        GameInfoDetailActivity.setDownloadState(activity, 3);
                    } else {
                        GameInfoDetailActivity.setDownloadState(activity, 1);
                    }
                    GameInfoDetailActivity.updateButtonState(activity, GameInfoDetailActivity.getDownloadState(activity));
                }
                // This check sits outside the id check, so a result of -1 shows the failure toast,
                // with msg.obj formatted into it, whatever game id the message carries.
                if (msg.arg1 == -1) {
                    ToastHelper.showShort(String.format(this.activity.getString(R.string.game_download_fail), String.valueOf(msg.obj)));
                    return;
                }
                return;
            case 100:
                // Refreshes without checking an id, unlike 101; nothing to refresh before the detail has loaded.
                if (GameInfoDetailActivity.getGameItem(activity) == null) return;
                // The state is recomputed from the loaded game's package name and gid rather than
                // taken from the message.
                GameInfoDetailActivity.setDownloadState(activity, AppUtils.getDownloadState(activity, GameInfoDetailActivity.getGameItem(activity).getPackageName(), GameInfoDetailActivity.getGameItem(activity).gid));
                GameInfoDetailActivity.updateButtonState(activity, GameInfoDetailActivity.getDownloadState(activity));
                return;
            case 101:
                // Same recomputation as message 100, but only when arg1 names this screen's game.
                if (msg.arg1 == GameInfoDetailActivity.getGameId(activity)) {
                    GameInfoDetailActivity.setDownloadState(activity, AppUtils.getDownloadState(activity, GameInfoDetailActivity.getGameItem(activity).getPackageName(), GameInfoDetailActivity.getGameItem(activity).gid));
                    GameInfoDetailActivity.updateButtonState(activity, GameInfoDetailActivity.getDownloadState(activity));
                    return;
                }
                return;
            default:
                return;
        }
    }
}
