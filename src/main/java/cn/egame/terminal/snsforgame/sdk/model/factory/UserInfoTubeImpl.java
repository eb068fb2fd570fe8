/*
 * Adapts the generic AsyncCallback background step to user-info responses: the raw result is cast
 * to JSONObject and wrapped in a UserInfoResult, and failures are only logged.
 */
package cn.egame.terminal.snsforgame.sdk.model.factory;

import cn.egame.terminal.snsforgame.activitylisteners.ApiException;
import cn.egame.terminal.snsforgame.activitylisteners.AsyncCallback;
import cn.egame.terminal.snsforgame.activitylisteners.Logger;
import cn.egame.terminal.snsforgame.sdk.model.UserItem;

import org.json.JSONObject;

/**
 * Parses a user-info API response into a result holder.
 */
public abstract class UserInfoTubeImpl implements AsyncCallback {

	@Override
	public Object doInBackground(Object res) {
		return doInBackground((JSONObject) res);
	}

	public UserInfoResult doInBackground(JSONObject result) {
		UserInfoResult ret = new UserInfoResult(this);
		// The code defaults to -1000 when absent, and userItem stays unset when there is no "ext"
		// object.
		ret.resultCode = result.optInt("code", -1000);
		JSONObject infoExt = result.optJSONObject("ext");
		if (infoExt != null) {
			ret.userItem = new UserItem(infoExt);
		}
		return ret;
	}

	@Override
	public void onFailed(ApiException e) {
		Logger.debug("snslog", "onfail to get userinfo");
	}

}
