package cn.egame.terminal.snsforgame.activitylisteners;

import android.text.TextUtils;

import cn.egame.terminal.snsforgame.internal.activity.PkActivity;

/**
 * items[0] is the user's declaration text: without one the front page asks for it, otherwise the
 * PK home page opens.
 */
public class DeclarationCallback extends GameListRequest {
	final PkActivity activity;

	public DeclarationCallback(PkActivity activity, int type) {
		super(type);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object obj) {
		GameListResult result = (GameListResult) obj;
		if (result.code != 0 || result.items.isEmpty()) {
			PkActivity.getLoadingView(activity).showReload();
			return;
		}
		if (TextUtils.isEmpty((String) result.items.get(0))) {
			PkActivity.getLoadingView(activity).hide();
			PkActivity.showFrontPage(activity);
		} else {
			// The loading view stays until the opponents arrive.
			PkActivity.showHomePage(activity);
		}
	}
}
