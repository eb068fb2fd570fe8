/*
 * The loading view is switched to its spinner before requestOpponentList runs, so
 * PlayerListCallback can later hide it or show reload again.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.PkActivity;

/**
 * Reload of the PK screen: starts again from the user's own record.
 */
public class ReloadListener2 implements View.OnClickListener {
	final PkActivity activity;

	public ReloadListener2(PkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PkActivity.getLoadingView(activity).showLoading();
		PkActivity.requestOpponentList(activity);
	}
}
