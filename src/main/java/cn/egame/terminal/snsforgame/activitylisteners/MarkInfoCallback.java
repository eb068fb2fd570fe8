/*
 * First step of loading the PK screen. It stores the user's own RankItem on the activity, shows
 * its avatar and only then requests the declaration, so that request is made only after a
 * successful markinfo.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.internal.activity.PkActivity;
import cn.egame.terminal.snsforgame.sdk.model.RankItem;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * markinfo of the PK screen: items[0] is the user's own record (score, unit, win/draw/fail). Then
 * the declaration decides which page is shown.
 */
public class MarkInfoCallback extends GameListRequest {
	final PkActivity activity;

	public MarkInfoCallback(PkActivity activity, int type) {
		super(type);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object obj) {
		GameListResult result = (GameListResult) obj;
		// An empty list is treated like an error code: the reload view is shown and no declaration
		// is requested.
		if (result.code != 0 || result.items.isEmpty()) {
			PkActivity.getLoadingView(activity).showReload();
			return;
		}
		RankItem me = (RankItem) result.items.get(0);
		PkActivity.setMyRankItem(activity, me);
		ImageLoader.getInstance().displayImage(me.getAvatar(), PkActivity.getMeHeadImage(activity), ImageOptions.middleAvatarOptions);
		PkActivity.requestDeclaration(activity);
	}
}
