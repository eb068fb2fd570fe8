/*
 * Parses a game's push response into PushItem objects, each holding a type and content, and
 * records the server timestamp for that game as a side effect.
 */
package cn.egame.terminal.snsforgame.sdk.model.factory;

import android.content.Context;

import cn.egame.terminal.snsforgame.activitylisteners.CacheStore;
import cn.egame.terminal.snsforgame.sdk.model.PushItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushItemFactory {
	public static ArrayList createList(JSONObject result, int gid,
			Context ctx) {
		ArrayList items = new ArrayList();
		// A null response or a missing "main" array gives an empty list, and entries that are not
		// objects are skipped.
		if (result != null) {
			long timestamp = result.optLong("timestamp");
			// The server timestamp for this game is stored only when it is positive, even
			// if no items follow.
			if (timestamp > 0) {
				CacheStore.savePushTimestamp(gid, timestamp);
			}
			JSONArray jsonAry = result.optJSONArray("main");
			if (jsonAry != null) {
				JSONObject jsonObj = null;
				PushItem item = null;
				for (int i = 0, len = jsonAry.length(); i < len; i++) {
					jsonObj = jsonAry.optJSONObject(i);
					if (jsonObj != null) {
						item = new PushItem();
						item.pushType = jsonObj.optInt("contentType");
						item.pushContent = jsonObj.optString("content");
						items.add(item);
					}
				}
			}
		}
		return items;
	}

}
