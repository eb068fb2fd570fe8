/*
 * Applies a user-info reply to a UserHomeActivity. The user is stored on the activity and passed
 * to its adapter if one exists. The user is then displayed and the friend buttons are refreshed to
 * match.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;

public class UserHomeInfoCallback extends UserInfoRequest {

	final UserHomeActivity activity;
	
	public UserHomeInfoCallback(UserHomeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(Object result) {
		applyUserInfo((UserInfoResult) result);
	}

	public void applyUserInfo(UserInfoResult result) {
		// A null result is routed to onFailed, which only logs. A nonzero code logs the
		// server-error string and leaves the screen unchanged.
		if (result == null) {
			onFailed(null);
			return;
		}
		if (result.code != 0) {
			Logger.info("snsdebug", activity.getString(R.string.server_error));
			return;
		}

		UserHomeActivity.setUser(activity, result.user);
		if (UserHomeActivity.getAdapter(activity) != null) {
			UserHomeActivity.getAdapter(activity).setUser(UserHomeActivity.getUser(activity));
		}

		UserHomeActivity.showUser(activity, result.user);
		UserHomeActivity.refreshFriendButtons(activity);
	}

	@Override
	public void onFailed(ApiException e) {
		Logger.info("snsdebug", "onfail to get userinfo");
	}

}
