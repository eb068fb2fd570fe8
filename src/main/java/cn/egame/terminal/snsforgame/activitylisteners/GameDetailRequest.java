/*
 * Abstract async callback that turns a JSON response into a GameDetailResult. The result holds the
 * game built by GameItemFactory and the response code, which is -1000 if absent.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.sdk.model.factory.GameItemFactory;

import org.json.JSONObject;

public abstract class GameDetailRequest implements AsyncCallback {
	public GameDetailResult parseGameDetail(JSONObject raw) {
		GameDetailResult result = new GameDetailResult(this);
		result.game = GameItemFactory.createFromGameDetail(raw);
		result.code = raw.optInt("code", -1000);
		return result;
	}

	public Object doInBackground(Object raw) {
		return parseGameDetail((JSONObject) raw);
	}

}
