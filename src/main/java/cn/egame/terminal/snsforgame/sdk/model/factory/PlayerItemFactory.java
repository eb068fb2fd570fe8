/*
 * Reads the player list of a game-players answer into PlayerItem objects. When any level of the
 * path is absent, it returns an empty raw List.
 */
package cn.egame.terminal.snsforgame.sdk.model.factory;

import cn.egame.terminal.snsforgame.sdk.model.PlayerItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerItemFactory {
	/**
	 * @param jo
	 *            {code:0,ext:{main:{total,page,content:[]}}}，缺少时返回空列表
	 */
	public static List createFromGamePlayers(JSONObject jo) {
		List list = new ArrayList();
		JSONObject ext = jo.optJSONObject("ext");
		JSONObject main = ext == null ? null : ext.optJSONObject("main");
		// Each opt call returns null instead of throwing, so a missing ext, main or content stops
		// at the null check below.
		JSONArray ja = main == null ? null : main.optJSONArray("content");
		if (ja == null) {
			return list;
		}
		for (int i = 0, len = ja.length(); i < len; i++) {
			// Entries that are not JSON objects are skipped, so the list can be shorter than
			// content.
			JSONObject player = ja.optJSONObject(i);
			if (player != null) {
				list.add(new PlayerItem(player));
			}
		}
		return list;
	}
}
