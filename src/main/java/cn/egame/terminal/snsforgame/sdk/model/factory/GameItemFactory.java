/*
 * Turns several server JSON shapes into GameItem objects: a single list entry, a user's home game
 * list joined with per-game scores, a game detail record under "ext", and a list of further games
 * from a developer. Each method reads its own key names, and missing text keys become empty
 * strings through org.json defaults.
 */
package cn.egame.terminal.snsforgame.sdk.model.factory;

import cn.egame.terminal.snsforgame.sdk.model.GameItem;
import cn.egame.terminal.snsforgame.sdk.model.ScoreItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameItemFactory {
	/**
	 * Returns null for a null entry, and createFromDevMoreGame adds that null to its list as it
	 * is.
	 */
	public static GameItem createOneGameItem(JSONObject jo, int i) {
		if (jo == null)
			return null;
		GameItem item = new GameItem(jo.optInt("gid"), jo.optString("name"),
				jo.optString("icon_url"));
		item.downloadUrl = jo.optString("download_url");
		item.size = jo.optInt("size");
		// Only the first tag is kept; without a tag array the tag is empty.
		JSONArray tags = jo.optJSONArray("tag");
		item.tag = tags == null ? "" : tags.optString(0);
		item.packageName = jo.optString("package_name");
		return item;
	}

	/**
	 * @param jo
	 *            {main:{content:[]},ref_score:{}}
	 */
	public static List createGameItemsFromUserHome(JSONObject jo) {
		JSONObject joRefScore = jo.optJSONObject("ref_score");
		JSONObject main = jo.optJSONObject("main");
		List list = new ArrayList();
		JSONArray ja = main.optJSONArray("content");
		int len = ja.length();
		GameItem item;
		JSONObject scoreJO;
		for (int i = 0; i < len; i++) {
			item = new GameItem(ja.optJSONObject(i));
			// Scores are keyed as "g_" + gid, for example "g_42"; a game with no entry (or no
			// ref_score at all) keeps scoreItem unset.
			scoreJO = joRefScore == null ? null : joRefScore.optJSONObject(("g_" + item.gid));
			if (scoreJO != null) {
				// rankModelId is read as an int and stored as its decimal text, so 7 becomes "7".
				item.scoreItem = new ScoreItem(scoreJO.optInt("rankScore"),
						String.valueOf(scoreJO.optInt("rankModelId")));
			}

			list.add(item);
		}
		return list;
	}

	/**
	 * Reads every field from the nested "ext" object and returns null only when the response
	 * itself is null.
	 */
	public static GameItem createFromGameDetail(JSONObject jo) {
		if (jo != null) {
			JSONObject ext = jo.optJSONObject("ext");
			GameItem game = new GameItem(ext.optInt("gameId"),
					ext.optString("gameName"),
					ext.optString("gameHeadPicPath"));
			String download_url = ext.optString("downloadPath");
			// downloadUrl is set only for a real value; an empty or "null" path leaves the
			// GameItem's own default in place.
			if (download_url != null && !download_url.equals("")
					&& !download_url.equals("null"))
				game.downloadUrl = download_url;
			game.tag = ext.optString("label");
			game.size = ext.optInt("fileSize");
			game.countUser = ext.optInt("play_users");
			game.introduction = ext.optString("introduction", "");
			// 获取包名
			String package_name = ext.optString("packageName");
			// When packageName is empty or "null", "apkname" is used instead, even if that is
			// empty too.
			if (package_name == null || package_name.equals("")
					|| package_name.equalsIgnoreCase("null"))
				package_name = ext.optString("apkname");
			game.packageName = package_name;
			game.feeName = ext.optString("feeName");
			game.provider = ext.optString("provider");

			JSONArray ja = ext.optJSONArray("gameShortPicPath");
			// A missing screenshot array yields an empty array rather than null.
			int len = ja == null ? 0 : ja.length();
			String[] gameShotsPicPath = new String[len];
			for (int i = 0; i < len; i++) {
				gameShotsPicPath[i] = ja.optString(i);
			}
			game.gameShotsPicPath = gameShotsPicPath;

			game.gameTitlePicPath = ext.optString("gameBackGroudPicPath");

			return game;
		}
		return null;
	}

	public static List createFromDevMoreGame(JSONObject res) {
		List ret = null;
		if (res == null)
			return ret;
		ret = new ArrayList();
		// Entries come from ext.content and are parsed in order, so the result has one element per
		// array position.
		JSONArray result = res.optJSONObject("ext").optJSONArray("content");

		int len = result.length();
		GameItem item;
		for (int i = 0; i < len; i++) {
			item = createOneGameItem(result.optJSONObject(i), (i % 5));
			ret.add(item);
		}
		return ret;
	}

}
