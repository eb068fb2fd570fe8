/*
 * Callback for a request that updates several user fields at once. The keys go to the request and
 * the values are kept. On success it logs, dispatches a HandlerRegistry message and passes the
 * values to applyArea; a failure is only logged.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.UserInfoActivity;

import java.util.List;

public class UserListUpdateCallback extends FormRequest {
	final UserInfoActivity activity;
	private final List items;

	public UserListUpdateCallback(UserInfoActivity activity, List updatekeys,
			List updatevalues) {
		super(updatekeys);
		this.activity = activity;
		items = updatevalues;
	}

	public void onUpdateSuccess(Integer resultCode) {
		Logger.error("devlog", this.activity.getString(R.string.upload_success));
		HandlerRegistry.dispatchWhat(1, 1);
		UserInfoActivity.applyArea(activity, items);
	}

	@Override
	public void onSuccess(Object result) {
		// result must be an Integer, or the cast throws; its value is not otherwise checked.
		onUpdateSuccess(((Integer) result));
	}

	@Override
	public void onFailed(ApiException e) {
		Logger.error("devlog", "update error");
	}
}
