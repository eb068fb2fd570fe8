/*
 * Creates MessageItem objects from three sources: a server thread-detail response, a row of the
 * local message table, and a message the user is about to send. The cursor version expects its
 * columns in the fixed order listed on it, and sending items start with a sending status and no
 * database id.
 */
package cn.egame.terminal.snsforgame.sdk.model.factory;

import android.database.Cursor;

import cn.egame.terminal.snsforgame.activitylisteners.Logger;
import cn.egame.terminal.snsforgame.sdk.model.MessageItem;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageItemFactory {

	/**
	 * Throws JSONException when "main" is missing, when an entry is not an object or when an entry
	 * lacks "updateStamp"; an empty array returns an empty list.
	 */
	public static ArrayList createMsgDetailList(JSONObject res, long userId,
			int threadId) throws JSONException {

		ArrayList beans = new ArrayList();
		JSONArray jsonArray = res.getJSONArray("main");
		if (jsonArray.length() == 0)
			return beans;
		JSONObject refGameJSONObject = res.optJSONObject("ref_games");
		for (int i = 0; i < jsonArray.length(); ++i) {
			JSONObject jsonTemp = jsonArray.getJSONObject(i);
			MessageItem bean = new MessageItem();
			Logger.debug("snslog", "uid-->" + userId);
			// userId is compared with both ends of each message. The receiver check runs second,
			// so if both match, the message counts as outgoing; if neither matches, msgType and
			// friendId keep their defaults.
			if (userId == jsonTemp.optLong("senderId")) {
				bean.msgType = MessageItem.MSG_TYPE_IN;// 对方发的
				bean.friendId = jsonTemp.optLong("senderId");
			}
			if (userId == jsonTemp.optLong("receiverId")) {
				bean.msgType = MessageItem.MSG_TYPE_OUT;// 我发的
				bean.friendId = jsonTemp.optLong("receiverId");

			} else {
				Logger.debug("snslog", "wrong uid");
			}
			bean.contentType = jsonTemp.optInt("contentType");
			switch (bean.contentType) {
			case MessageItem.CONV_TYPE_PK:
				// For content type 506 the image is the game icon from ref_games, keyed "g_" +
				// appId; a game missing there leaves no image.
				JSONObject refGame = refGameJSONObject == null ? null : refGameJSONObject.optJSONObject(
						"g_" + jsonTemp.optInt("appId"));
				bean.imgContent = refGame == null ? null : refGame.optString("icon_url");
				break;
			case MessageItem.CONV_TYPE_USER:

				break;
			}

			String content = jsonTemp.optString("content");
			try {
				// Content is URL-decoded as UTF-8, so "a%20b" becomes "a b"; if decoding fails,
				// the raw text is kept.
				bean.textContent = URLDecoder.decode(content, "UTF-8");
			} catch (Exception e) {
				bean.textContent = content;
			}
			bean.msgTime = jsonTemp.getLong("updateStamp");
			bean.threadId = threadId;
			beans.add(bean);
		}

		return beans;
	}

	/**
	 * Columns: _id, friendId, msgType, imgContent, textContent, status,
	 * msgTime, threadId, contentType
	 * 
	 * @param c
	 * @return
	 */
	public static MessageItem createMessageItem(Cursor c) {
		MessageItem item = new MessageItem();
		// Columns are read by position, so the query projection must list them in exactly the
		// documented order.
		item.id = c.getLong(0);
		item.friendId = c.getLong(1);
		item.msgType = c.getInt(2);
		item.msgTime = c.getLong(6);
		item.imgContent = c.getString(3);
		item.textContent = c.getString(4);
		item.status = c.getInt(5);
		item.threadId = c.getInt(7);
		item.contentType = c.getInt(8);
		return item;
	}

	public static MessageItem createSendingItem(String text, long friendId,
			int threadId) {
		MessageItem item = new MessageItem();
		item.msgType = MessageItem.MSG_TYPE_OUT;
		item.status = MessageItem.MSG_STATUS_SENDING;
		item.friendId = friendId;
		// Stamped with the local clock in milliseconds, since the server has not yet given it a
		// time.
		item.msgTime = System.currentTimeMillis();
		item.textContent = text;
		item.threadId = threadId;
		item.contentType = MessageItem.CONV_TYPE_USER;
		return item;
	}
}
