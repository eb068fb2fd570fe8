/*
 * Opens the game detail screen for the tapped icon and passes the game's gid as the "gid" extra.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Intent;
import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.GameInfoDetailActivity;
import cn.egame.terminal.snsforgame.sdk.model.GameItem;

class GameIconClickListener implements View.OnClickListener {
	final UserGamesAdapter adapter;
	private final GameItem item;

	GameIconClickListener(UserGamesAdapter adapter, GameItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// Unlike the rank listeners, this adds no FLAG_ACTIVITY_NEW_TASK, so adapter.context must
		// be one that can start activities without it, such as an Activity.
		Intent intent = new Intent(adapter.context, GameInfoDetailActivity.class);
		intent.putExtra("gid", item.gid);
		adapter.context.startActivity(intent);
	}
}
