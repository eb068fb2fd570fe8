/*
 * Abstract async callback that keeps the whole response string alongside its parsed code. On
 * failure, raw carries the error message and code is -1000, and the result is delivered through
 * onSuccess.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StringRequest implements AsyncCallback2 {
	public StringResult parseString(String raw) throws JSONException {
		StringResult result = new StringResult(this);
		JSONObject response = new JSONObject(raw);
		result.code = response.optInt("code", -1000);
		result.raw = raw;
		return result;
	}

	public void onFailed(ApiException e) {
		StringResult result = new StringResult(this);
		result.code = -1000;
		result.raw = e.getLocalizedMessage();
		onSuccess(result);
	}

	public Object doInBackground(Object raw) throws JSONException {
		return parseString((String) raw);
	}

}
