/*
 * Field holder for one list row. Only the owning UserGamesAdapter is set by the constructor; the
 * view fields start null and are assigned from outside.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.widget.ImageView;
import android.widget.TextView;

// 列表项View Holder
public final class ViewHolder {

    final UserGamesAdapter adapter;
    TextView titleView;
    TextView subtitleView;
    TextView badgeView;
    ImageView icon;
    

    public ViewHolder(UserGamesAdapter adapter) {
        this.adapter = adapter;
    }

}
