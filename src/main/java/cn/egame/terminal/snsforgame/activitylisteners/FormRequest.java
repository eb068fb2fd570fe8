/*
 * Abstract async callback that builds its form parameters once, in the constructor, from either a
 * single key/value pair or a given list. It reduces the response string to its integer code.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class FormRequest implements AsyncCallback2 {
	private ApiRequest2 params;

	public FormRequest(String key, String val) {
		List nvps = new ArrayList();
		nvps.add(new BasicNameValuePair(key, val));
		params = new RequestBuilder().setFormParams(nvps).build();
	}

	public FormRequest(List nvp) {
		params = new RequestBuilder().setFormParams(nvp).build();
	}

	public ApiRequest2 getParams() {
		return params;
	}

	public Integer parseCode(String raw) throws JSONException {
		JSONObject json = new JSONObject(raw);
		// A response without a code field yields -1.
		return json.optInt("code", -1);
	}

	public Object doInBackground(Object raw) throws JSONException {
		return parseCode((String) raw);
	}

}
