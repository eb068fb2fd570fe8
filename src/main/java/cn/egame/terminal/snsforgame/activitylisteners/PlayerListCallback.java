/*
 * Callback of the opponent-list request. It stores the first value and the list on PkActivity,
 * hides the loader and picks an opponent, or shows the reload view when the code is not 0 or fewer
 * than two items came back.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.internal.activity.PkActivity;

import java.util.List;

/**
 * pk/start: items[0] is the check_id that pk/result sends back, items[1] the List of opponents.
 * A new list makes every opponent unused again and picks the next one.
 */
public class PlayerListCallback extends GameListRequest {
	final PkActivity activity;

	public PlayerListCallback(PkActivity activity, int type) {
		super(type);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object obj) {
		GameListResult result = (GameListResult) obj;
		if (result.code != 0 || result.items.size() < 2) {
			PkActivity.getLoadingView(activity).showReload();
			return;
		}
		List list = (List) result.items.get(1);
		PkActivity.setPageNumber(activity, (Integer) result.items.get(0));
		PkActivity.setRankList(activity, list);
		// Cleared before resetPk, so the pick that follows sees every opponent as unused.
		PkActivity.getUsedIndices(activity).clear();
		PkActivity.getLoadingView(activity).hide();
		if (list.isEmpty()) {
			// No opponent to pick: the PK button then says there are too few.
			PkActivity.setOpponentRankItem(activity, null);
			PkActivity.getPkAdapter(activity).setItems(list);
		} else {
			PkActivity.resetPk(activity);
		}
	}
}
