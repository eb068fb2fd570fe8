/*
 * Fetches the user's details through ApiRequest with the given token. fetch uses the URL from
 * setUrl when it is non-empty, otherwise the default path under the base URL, and hands the raw
 * response to the UserInfoCallback. parseUserInfo reads the first element of the "ext" array.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoLoader extends ApiRequest {
	/**
	 * 用户详细信息 API 的 URL
	 */
	private String url = null;

	public UserInfoLoader(Context context, AccessToken token) {
		super(context, token);
	}

	/**
	 * Parse UserInfo from JSON
	 * 
	 * @param response
	 *            JSON string
	 * @return UserInfo object, or null when the JSON holds no user
	 */
	public static UserInfo parseUserInfo(String response) {
		UserInfo user = new UserInfo();

		try {
			JSONObject root = new JSONObject(response);
			// A missing or empty "ext" array throws JSONException, and the method then returns
			// null.
			JSONArray ext = root.getJSONArray("ext");
			JSONObject info = ext.getJSONObject(0);
			// Absent fields keep their defaults: -1 for id and status, "" for nickname and phone.
			user.id = info.optInt("id", -1);
			user.nickname = info.optString("nickname", "");
			user.status = info.optInt("status", -1);
			user.phone = info.optString("phone");

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return user;
	}

	private String buildUrl() {
		if (!TextUtils.isEmpty(url))
			return url;

		StringBuilder builder = new StringBuilder();
		builder.append(super.getBaseUrl());
		builder.append("/api/v1/user/info.json?");

		return builder.toString();
	}

	public void fetch(UserInfoCallback callback) {
		this.request(buildUrl(), 0, callback);
	}

	/**
	 * Passing null or "" makes buildUrl use the default URL again.
	 */
	public void setUrl(String url) {
		this.url = url;
	}
}
