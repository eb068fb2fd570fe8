/*
 * Opens the home page of the tapped ranking user, passing the user id and the avatar URL as
 * extras.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Intent;
import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;
import cn.egame.terminal.snsforgame.sdk.model.RankItem;

class RankAvatarClickListener implements View.OnClickListener {
	final RankAdapter adapter;
	private final RankItem item;

	RankAvatarClickListener(RankAdapter adapter, RankItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, UserHomeActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the adapter's context is not an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("uid", item.getId());
		intent.putExtra("avatar_url", item.getAvatar());
		adapter.context.startActivity(intent);
	}
}
