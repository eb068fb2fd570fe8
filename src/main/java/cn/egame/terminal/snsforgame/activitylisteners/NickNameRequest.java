/*
 * Abstract async callback that parses a string response into a NickNameResult. Only when code is 0
 * does it fill a NickNameItem from ext and ext.ref_user. On failure it logs the message and
 * delivers a code -1000 result through onSuccess.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.sdk.model.NickNameItem;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NickNameRequest implements AsyncCallback2 {

	public NickNameRequest() {
	}

	public NickNameResult parseNickName(String body) throws JSONException {
		NickNameResult result = new NickNameResult(this);
		// The raw body is logged before parsing, so even a malformed response appears in the log.
		Logger.log("SNS_SDK", body);
		JSONObject response = new JSONObject(body);
		result.code = response.optInt("code", -1000);
		if (result.code == 0) {
			result.nickName = new NickNameItem();
			JSONObject extra = response.optJSONObject("ext");
			// Only an is_new_user of 1 counts as new; an absent field or any other value gives
			// false.
			result.nickName.isNewUser = extra.optInt("is_new_user", 0) == 1;
			JSONObject user = extra.optJSONObject("ref_user");
			// A missing id becomes -1, while missing text fields become empty strings.
			result.nickName.userId = user.optInt("id", -1);
			result.nickName.nickName = user.optString("nickname");
			result.nickName.avatarUrl = user.optString("head_url");
			result.nickName.phoneNumber = user.optString("phone");
			result.nickName.status = user.optInt("status");

		}
		return result;
	}

	public void onFailed(ApiException e) {
		Logger.log("SNS_SDK", e.getLocalizedMessage());
		NickNameResult result = new NickNameResult(this);
		result.code = -1000;
		onSuccess(result);
	}
	public Object doInBackground(Object raw) throws JSONException {
		return parseNickName((String) raw);
	}

}
