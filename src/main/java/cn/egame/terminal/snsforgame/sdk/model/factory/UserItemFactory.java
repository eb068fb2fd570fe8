/*
 * Reads only the avatar URL from a user answer by building a UserItem from its ext object.
 */
package cn.egame.terminal.snsforgame.sdk.model.factory;

import cn.egame.terminal.snsforgame.sdk.model.UserItem;

import org.json.JSONObject;

public class UserItemFactory {
	/** 返回 ext 中用户的头像地址，没有时为 null */
	public static String createUserItemAvatar(JSONObject json) {
		JSONObject ext = json.optJSONObject("ext");
		if (ext == null) {
			return null;
		}
		return new UserItem(ext).getAvatarUrl();
	}
}
