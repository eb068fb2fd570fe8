/*
 * Caches one game row's icon, name, size, tag and download button, plus its adapter.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.widget.ImageView;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.internal.widgets.DownLoadButton;

public class GameViewHolder {

    final GameListAdapter adapter;
    public ImageView iconView;
    public TextView nameView;
    public TextView sizeView;
    public TextView tagView;
    public DownLoadButton downloadButton;

    public GameViewHolder(GameListAdapter adapter) {
        this.adapter = adapter;
    }
}
