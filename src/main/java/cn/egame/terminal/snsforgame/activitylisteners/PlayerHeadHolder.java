/*
 * Caches the three image views of one head row so a rebind skips repeated findViewById lookups.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.widget.ImageView;

class PlayerHeadHolder {
    final PlayerHeadAdapter adapter;
    ImageView head;
    ImageView selectIcon;
    ImageView unableSelectIcon;

    PlayerHeadHolder(PlayerHeadAdapter adapter) {
        this.adapter = adapter;
    }
}
