/*
 * Abstract async callback that parses a JSON response into a RankResult built from its ext object.
 * A failed request becomes a code -1000 result passed to onSuccess.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.sdk.model.RankItem;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RankRequest implements AsyncCallback {
	public RankResult parseRank(JSONObject raw) throws JSONException {
		RankResult result = new RankResult(this);
		result.code = raw.optInt("code", -1000);
		// getJSONObject throws when ext is absent, whatever the code.
		JSONObject extra = raw.getJSONObject("ext");
		result.rank = new RankItem(extra);
		return result;
	}

	public Object doInBackground(Object raw) throws JSONException {
		return parseRank((JSONObject) raw);
	}

	public void onFailed(ApiException e) {
		RankResult result = new RankResult(this);
		result.code = -1000;
		onSuccess(result);
	}
}
