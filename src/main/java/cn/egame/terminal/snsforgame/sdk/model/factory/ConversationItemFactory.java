/*
 * Builds the conversation list from a response whose ext.main array holds one summary per thread
 * and whose ext.ref_user map holds the other party's profile. Each summary copies the last
 * message, its type, thread id, unread count, timestamp and box, then resolves who the other party
 * is.
 */
package cn.egame.terminal.snsforgame.sdk.model.factory;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.sdk.model.ConversationItem;
import cn.egame.terminal.snsforgame.sdk.model.MessageItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConversationItemFactory {
	public static List createConversationItems(JSONObject jo) {
		List result = new ArrayList();
		JSONObject joExt = jo.optJSONObject("ext");
		JSONArray joMain = joExt.optJSONArray("main");
		int len = joMain.length();
		JSONObject item;
		ConversationItem citem;
		JSONObject joUser;
		int senderId;
		for (int i = 0; i < len; i++) {
			citem = new ConversationItem();
			item = joMain.optJSONObject(i);
			citem.lastMsg = item.optString("content");
			citem.lastMsgType = item.optInt("content_type");
			citem.threadId = item.optInt("thread_id");
			citem.unReadCount = item.optInt("count");
			citem.lastTime = item.optLong("update_stamp");
			citem.lastBox = item.optInt("box");
			senderId = item.optInt("sender_id");
			// Messages from the administrator id need no ref_user lookup and get a localized
			// display name instead.
			if (senderId == MessageItem.ADMINISTRATER_ID) {
				citem.userNickName = EgameSnsApp.getApp().getString(
						R.string.admin);
				citem.userId = MessageItem.ADMINISTRATER_ID;
			} else {
				joUser = joExt.optJSONObject("ref_user");
				// Users are keyed as "u_" + senderId, for example "u_17".
				joUser = joUser == null ? null : joUser.optJSONObject(("u_" + senderId));
				citem.userId = joUser == null ? 0 : (int) joUser.optLong("id");
				// An entry whose referenced user is missing or has no positive id is dropped from the
				// result.
				if (citem.userId <= 0)
					continue;
				citem.userNickName = joUser.optString("nickname");
				citem.headUrl = joUser.optString("head_url");
			}
			result.add(citem);
		}
		return result;
	}

}
