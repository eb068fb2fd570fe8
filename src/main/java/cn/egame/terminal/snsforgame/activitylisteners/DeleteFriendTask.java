/*
 * Handles the reply to a friend deletion, passing the JSON through unchanged. Success logs and
 * calls HandlerRegistry.dispatchWhat(5, 107). Failure shows a toast and puts the delete and add
 * buttons back the way they were before the confirm click.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;

import org.json.JSONObject;

class DeleteFriendTask implements AsyncCallback {

	final DeleteFriendConfirmListener owner;
	DeleteFriendTask(DeleteFriendConfirmListener owner){	
		this.owner = owner;
	}
	@Override
	public Object doInBackground(Object response) {
		return parseResponse((JSONObject)response);
	}

	public JSONObject parseResponse(JSONObject json) {
		return json;
	}

	@Override
	public void onSuccess(Object result) {
		onDeleteSuccess((JSONObject)result);
	}

	public void onDeleteSuccess(JSONObject json) {
		Logger.info("snsdebug", "删除好友成功");
		HandlerRegistry.dispatchWhat(5, 107);
	}

	@Override
	public void onFailed(ApiException e) {
		Logger.info("snsdebug", "删除好友失败");
		ToastHelper.showShort(owner.activity.getString(R.string.del_send_fail));
		// Reverses the swap made by DeleteFriendConfirmListener, so the delete button is offered
		// again.
		UserHomeActivity.getDelFriendBtn(owner.activity).setVisibility(View.VISIBLE);
		UserHomeActivity.getAddFriendBtn(owner.activity).setVisibility(View.GONE);
	}
}
