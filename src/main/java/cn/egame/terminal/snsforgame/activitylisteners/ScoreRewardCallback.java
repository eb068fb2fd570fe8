package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Context;

/**
 * A rank request callback that shows a toast after a successful reply. The simple toast is used
 * when the returned score is 0, the full rank toast otherwise.
 */
class ScoreRewardCallback extends RankRequest{
	private final Context context;
	ScoreRewardCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess(Object response) {
		RankResult result = (RankResult) response;
		// A nonzero result code ends handling silently, and no toast is shown.
		if (result.code != 0) {
			return;
		}
		if (result.rank.getScore() == 0) {
			DialogHelper.showSimpleRankToast(context, result.rank);
		} else {
			DialogHelper.showRankToast(context, result.rank);
		}
	}
}
