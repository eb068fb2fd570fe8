/*
 * Applies a user-info reply to a UserInfoActivity. On code 0 it hides the loading view, stores the
 * user and shows it. A nonzero code or a failed request leaves the loading view offering reload.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.UserInfoActivity;

public class UserInfoCallback2 extends UserInfoRequest {

	final UserInfoActivity activity;
	
	public UserInfoCallback2(UserInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onSuccess(Object result) {
		applyUserInfo((UserInfoResult) result);
	}

	public void applyUserInfo(UserInfoResult result) {
		// The loading view is hidden only after this check, so on error the reload view takes its
		// place rather than an empty screen.
		if (result.code != 0) {
			Logger.info("snsdebug", activity.getString(R.string.server_error));
			UserInfoActivity.getLoading(activity).showReload();
			return;
		}

		UserInfoActivity.getLoading(activity).hide();
		UserInfoActivity.setUserItem(activity, result.user);
		UserInfoActivity.callShowUserInfo(activity, result.user);
	}
	
	@Override
	public void onFailed(ApiException e) {
		UserInfoActivity.getLoading(activity).showReload();
		Logger.info("snsdebug", "onfail to get userinfo");
	}
}
