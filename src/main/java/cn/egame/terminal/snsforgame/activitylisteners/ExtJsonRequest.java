/*
 * Abstract async callback that parses a raw string response into an ExtJsonResult. It keeps the
 * ext object only when code is 0.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ExtJsonRequest implements AsyncCallback2 {
	public ExtJsonResult parseExt(String raw) throws JSONException {
		ExtJsonResult result = new ExtJsonResult(this);
		JSONObject response = new JSONObject(raw);
		// A missing code becomes -1000, so for such responses ext stays null.
		result.code = response.optInt("code", -1000);
		if (result.code == 0) {
			result.ext = response.optJSONObject("ext");
		}
		return result;
	}

	public void onFailed(ApiException e) {

	}

	public Object doInBackground(Object raw) throws JSONException {
		return parseExt((String) raw);
	}

}
