/*
 * Caches one conversation row's avatar, name, preview, time and unread views so reused rows skip
 * the view lookups.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 绑定视图
 * */
public final class ConversationViewHolder {

    final ConversationAdapter adapter;
    ImageView avatarView;
    TextView nameView;
    TextView lastMsgView;
    TextView timeView;
    TextView unreadView;

    public ConversationViewHolder(ConversationAdapter adapter) {
        this.adapter = adapter;
    }
}
