/*
 * Opens a user's info screen for one game. It always passes the gid, score and game name, and also
 * passes the user id and declaration when the adapter has a user.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Intent;
import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.UserGameInfoActivity;
import cn.egame.terminal.snsforgame.sdk.model.GameItem;

class UserGameClickListener implements View.OnClickListener {
	final UserGamesAdapter adapter;
	private final GameItem item;
	/**
	 * The score shown in the row at bind time, or 0 when the game had no score.
	 */
	private final int score;

	UserGameClickListener(UserGamesAdapter adapter, GameItem item, int score) {
		this.adapter = adapter;
		this.item = item;
		this.score = score;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, UserGameInfoActivity.class);
		intent.putExtra("gid", item.gid);
		intent.putExtra("score", score);
		intent.putExtra("game_name", item.name);
		// adapter.user is read at click time, so a setUser call made after binding still changes
		// what this click sends.
		if (adapter.user != null) {
			intent.putExtra("uid", adapter.user.getId());
			intent.putExtra("game_declaration", adapter.user.getDeclaration());
		}
		adapter.context.startActivity(intent);
	}
}
