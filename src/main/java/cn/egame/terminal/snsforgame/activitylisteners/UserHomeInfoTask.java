/*
 * Loads a page of a user home list. Parsing runs in doInBackground through the activity's
 * parseResponse. The UserHomeData it builds is then shown with showGamePage for this task's mode.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;

import org.json.JSONObject;

public class UserHomeInfoTask implements AsyncCallback {

	final UserHomeActivity activity;
	private final int mode;
	
	public UserHomeInfoTask(UserHomeActivity activity, int mode){
		this.activity = activity;
		this.mode = mode;
	}
	
	@Override
	public Object doInBackground(Object response) {

		return parseUserHome((JSONObject) response);
	}

	public UserHomeData parseUserHome(JSONObject response) {
		return UserHomeActivity.parseResponse(activity, response);
	}

	public void applyUserHome(UserHomeData data) {
		UserHomeActivity.showGamePage(activity, mode, data);
	}

	@Override
	public void onSuccess(Object result) {
		applyUserHome((UserHomeData) result);
	}

	@Override
	public void onFailed(ApiException e) {
		// Mode 0 shows the loading margin and puts reload on the main loading view. Any other mode
		// puts reload on the list footer instead.
		if (mode == 0) {
			UserHomeActivity.getLoadingMargin(activity).setVisibility(View.VISIBLE);
			UserHomeActivity.getLoading(activity).showReload();
		} else {
			UserHomeActivity.getFooter(activity).showReload();
		}
	}
}
