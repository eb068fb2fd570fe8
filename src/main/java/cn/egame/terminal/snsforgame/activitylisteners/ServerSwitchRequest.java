/*
 * Abstract async callback that parses a string response into a ServerSwitchResult, reading
 * server_path and git from ext only when code is 0. A failed request still yields a code -1000
 * result through onSuccess.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ServerSwitchRequest implements AsyncCallback2 {
	public ServerSwitchResult parseServer(String raw) throws JSONException {
		ServerSwitchResult result = new ServerSwitchResult(this);
		JSONObject response = new JSONObject(raw);
		result.code = response.optInt("code", -1000);
		if (result.code == 0) {
			JSONObject extra = response.optJSONObject("ext");
			// An absent server_path gives an empty string, which ServerSwitchCallback treats as no
			// switch.
			result.serverPath = extra.optString("server_path");
			result.git = extra.optInt("git");
		}
		return result;
	}

	public void onFailed(ApiException e) {
		ServerSwitchResult result = new ServerSwitchResult(this);
		result.code = -1000;
		onSuccess(result);
	}

	public Object doInBackground(Object raw) throws JSONException {
		return parseServer((String) raw);
	}

}
