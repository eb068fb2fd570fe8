/*
 * Abstract async callback that turns a JSON response into a UserInfoResult, building a UserItem
 * only when ext is present. A missing code becomes -1000.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.sdk.model.UserItem;

import org.json.JSONObject;

public abstract class UserInfoRequest implements AsyncCallback {
	public UserInfoResult parseUser(JSONObject raw) {
		UserInfoResult result = new UserInfoResult(this);
		result.code = raw.optInt("code", -1000);
		JSONObject extra = raw.optJSONObject("ext");
		if (extra != null) {
			result.user = new UserItem(extra);
		}
		return result;
	}

	public Object doInBackground(Object raw) {
		return parseUser((JSONObject) raw);
	}

}
