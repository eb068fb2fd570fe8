/*
 * Caches the views of one new-friend row, so a recycled row can be filled again without new
 * lookups.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class NewFriendViewHolder {
	Button actionButton;
	ImageView avatar;
	TextView message;
	TextView nickname;
	TextView statusText;
	TextView time;
	final FriendAdapter adapter;

	NewFriendViewHolder(FriendAdapter adapter) {
		this.adapter = adapter;
	}
}
