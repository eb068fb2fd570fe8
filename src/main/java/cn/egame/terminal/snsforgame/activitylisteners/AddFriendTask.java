/*
 * Handles the server reply to a friend request sent from a user home screen. doInBackground passes
 * the JSON reply through unchanged, and onSuccess only logs. onFailed shows a toast and restores
 * the add-friend button.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;

import org.json.JSONObject;

public class AddFriendTask implements AsyncCallback {

	final UserHomeActivity activity;
	
	public AddFriendTask(UserHomeActivity activity){
		this.activity = activity;
	}
	@Override
	public Object doInBackground(Object response) {
		return parseResponse((JSONObject)response);
	}

	public JSONObject parseResponse(JSONObject response) {
		return response;
	}

	@Override
	public void onSuccess(Object result) {
		onRequestSent((JSONObject)result);
	}

	public void onRequestSent(JSONObject response) {
		Logger.info("snsdebug", "请求已发送");

	}

	@Override
	public void onFailed(ApiException e) {
		Logger.info("snsdebug", "请求发送失败");
		ToastHelper.showShort(activity.getString(R.string.req_send_fail));
		// Re-enables the button and resets its icon and label, so a failed request leaves it
		// usable with its default look.
		UserHomeActivity.getAddFriendBtn(activity).setEnabled(true);
		TextView title = (TextView) UserHomeActivity.getAddFriendBtn(activity).findViewById(R.id.add_friend_textview);
		title.setCompoundDrawablesWithIntrinsicBounds(
				activity.getResources().getDrawable(R.drawable.egame_icon_invite_friends),
				null,
				null,
				null);
		title.setText(activity.getString(R.string.add_friends));
	}

}
