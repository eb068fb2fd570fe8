/*
 * Abstract async callback that converts a JSON response into an avatar string through
 * UserItemFactory in doInBackground. On failure it only writes a localized error to the log and
 * delivers no result.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.sdk.model.factory.UserItemFactory;

import org.json.JSONObject;

public abstract class AvatarRequest implements AsyncCallback {
	public String parseAvatar(JSONObject raw) {
		return UserItemFactory.createUserItemAvatar(raw);
	}

	public Object doInBackground(Object raw) {
		return parseAvatar((JSONObject) raw);
	}

	public void onFailed(ApiException e) {
		Logger.logError("tobin", EgameSnsApp.getApp().getString(R.string.get_avater_error));
	}

}
