/*
 * Opens the per-game info screen for a ranking row, passing the user id, the game id and the row's
 * declaration as extras.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Intent;
import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.UserGameInfoActivity;
import cn.egame.terminal.snsforgame.sdk.model.RankItem;

class RankItemClickListener implements View.OnClickListener {
	final RankAdapter adapter;
	private final RankItem item;

	RankItemClickListener(RankAdapter adapter, RankItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, UserGameInfoActivity.class);
		// With FLAG_ACTIVITY_NEW_TASK, the adapter's context need not be an Activity. The values
		// are read at click time from the item captured at bind time.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("uid", item.getId());
		intent.putExtra("gid", item.getGid());
		intent.putExtra("game_declaration", item.getDeclaration());
		adapter.context.startActivity(intent);
	}
}
