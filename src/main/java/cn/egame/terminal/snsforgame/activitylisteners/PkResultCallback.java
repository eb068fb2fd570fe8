/*
 * Callback of the PK result request. It stores the flag and the opponent record on PkActivity,
 * then waits until at least two seconds have passed since construction before run() reveals the
 * result. On a bad response it stops the animations, shows a server-error toast and resets the PK
 * instead.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.os.Handler;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.PkActivity;
import cn.egame.terminal.snsforgame.sdk.model.RankItem;

/**
 * pk/result: items[0] is the flag (1 win, 0 tie, -1 loss), items[1] the opponent's record. The
 * result is shown once both PK animations have played (the timer shows them 500 ms and 1500 ms
 * after the start).
 */
public class PkResultCallback extends GameListRequest implements Runnable {
	private static final long ANIMATION_TIME = 2000L;
	final PkActivity activity;
	private final long startTime;

	public PkResultCallback(PkActivity activity, int type) {
		super(type);
		this.activity = activity;
		// Taken when the request is built, so the elapsed time includes the network round trip.
		this.startTime = System.currentTimeMillis();
	}

	@Override
	public void onSuccess(Object obj) {
		GameListResult result = (GameListResult) obj;
		if (result.code != 0 || result.items.size() < 2) {
			PkActivity.stopAnimations(activity);
			ToastHelper.showShort(activity.getString(R.string.server_error));
			PkActivity.resetPk(activity);
			return;
		}
		PkActivity.setPkResult((Integer) result.items.get(0));
		PkActivity.setOpponentRankItem(activity, (RankItem) result.items.get(1));
		// Example: a response after 700 ms waits 1300 ms; a response after 2500 ms gives a
		// negative value, which is clamped to 0.
		long wait = ANIMATION_TIME - (System.currentTimeMillis() - startTime);
		new Handler().postDelayed(this, wait > 0 ? wait : 0);
	}

	@Override
	public void run() {
		PkActivity.stopAnimations(activity);
		PkActivity.showResult(activity);
		PkActivity.setPkState(1);
		// Records this opponent's index among the used ones; PlayerListCallback clears that set
		// when a new list arrives.
		PkActivity.getUsedIndices(activity).add(PkActivity.getOpponentIndex(activity));
	}
}
