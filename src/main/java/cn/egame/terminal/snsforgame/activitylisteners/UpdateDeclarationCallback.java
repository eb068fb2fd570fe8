/*
 * Handles the answer to a declaration update. Code 0 moves PkActivity to its home page, and any
 * other code shows the upload_error toast and leaves the screen as it is.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.PkActivity;

/**
 * The declaration is saved: the PK home page opens. Otherwise the front page stays for a retry.
 */
public class UpdateDeclarationCallback extends GameListRequest {
	final PkActivity activity;

	public UpdateDeclarationCallback(PkActivity activity, int type) {
		super(type);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object response) {
		// The response must be a GameListResult; any other type throws ClassCastException here.
		GameListResult result = (GameListResult) response;
		if (result.code == 0) {
			PkActivity.showHomePage(activity);
		} else {
			ToastHelper.showShort(activity.getString(R.string.upload_error));
		}
	}
}
