/*
 * Holds the child views of one contact row, including its now-playing area, plus its adapter.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 绑定视图
 * */
class ContactViewHolder {

    final ContactAdapter adapter;
    ImageView avatarView;
    TextView nameView;
    TextView nicknameView;
    TextView nowPlayingText;
    LinearLayout nowPlayingLayout;

    ContactViewHolder(ContactAdapter adapter) {
        this.adapter = adapter;
    }
}
