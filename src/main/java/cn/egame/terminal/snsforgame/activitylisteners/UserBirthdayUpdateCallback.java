/*
 * Callback for a birthday update request. On success it logs, dispatches a HandlerRegistry message
 * and applies the stored month and day to the activity; a failure is only logged.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.UserInfoActivity;

public class UserBirthdayUpdateCallback extends FormRequest {
	final UserInfoActivity activity;
	private final String month;
	private final String day;

	public UserBirthdayUpdateCallback(UserInfoActivity activity, String key,
			String value, String month, String day) {
		super(key, value);
		this.activity = activity;
		this.month = month;
		this.day = day;
	}

	/**
	 * The result code is not checked, so any success reply applies the change.
	 */
	public void onUpdateSuccess(Integer resultCode) {
		Logger.error("devlog", activity.getString(R.string.upload_success));
		HandlerRegistry.dispatchWhat(1, 1);
		UserInfoActivity.applyField(activity, month, day);
	}

	@Override
	public void onSuccess(Object result) {
		// result must be an Integer, or the cast throws.
		onUpdateSuccess(((Integer) result));
	}

	@Override
	public void onFailed(ApiException e) {
		Logger.error("devlog", "update error");
	}
}
