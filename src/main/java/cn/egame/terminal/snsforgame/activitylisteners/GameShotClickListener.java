/*
 * Opens the full-screen image viewer when a screenshot at a given index is selected, passing every
 * screenshot path of the loaded game plus the chosen position so the viewer starts there.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Intent;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.GameInfoDetailActivity;
import cn.egame.terminal.snsforgame.internal.activity.ImageViewerActivity;

public class GameShotClickListener implements IndexListener {
    final GameInfoDetailActivity activity;

    public GameShotClickListener(GameInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int position) {
        Intent intent = new Intent(this.activity, ImageViewerActivity.class);
        // Needs the game item stored by GameInfoCallback, since its screenshot paths are read from
        // it here.
        intent.putExtra("paths", GameInfoDetailActivity.getGameItem(activity).gameShotsPicPath);
        intent.putExtra("position", position);
        this.activity.startActivity(intent);
        // A scale-alpha enter animation is used, and 0 gives the outgoing screen no exit
        // animation.
        this.activity.overridePendingTransition(R.anim.egame_scale_alpha_in, 0);
    }
}
