/*
 * Holds an OAuth token with its uid, refresh token and an absolute expiry in epoch milliseconds.
 * parseJson reads a full response whose fields sit under "ext", while fromJson reads an object
 * already taken out of it. Both turn the relative "expires_in" seconds into a deadline at parse
 * time through setExpiresIn, and isValid compares that deadline with the current clock.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OAuth 返回的访问令牌信息
 */
public class AccessToken {
	private String uid = "";
	private String accessToken = "";
	private String refreshToken = "";
	/**
	 * Zero means no deadline is known, and isValid always rejects such a token.
	 */
	private long expiresAt = 0;

	private AccessToken() {
	}

	/**
	 * expiry is already an absolute millisecond deadline, as AuthSession reads it back from
	 * AuthPrefs, not a count of seconds.
	 */
	public AccessToken(String token, long expiry, String uidStr) {
		this.accessToken = token;
		this.expiresAt = expiry;
		this.uid = uidStr;
	}

	/**
	 * Parse a access-token from a JSON string.
	 * 
	 * @param resp
	 *            JSON formatted text
	 * @return AccessToken object
	 * @throws ApiException
	 *             if the text is empty or not a valid token
	 */
	public static AccessToken parseJson(String resp) throws ApiException {
		if (!TextUtils.isEmpty(resp)) {
			try {
				JSONObject info = new JSONObject(resp);
				JSONObject ext = info.getJSONObject("ext");
				AccessToken accessToken = new AccessToken();

				// uid is optional and falls back to "". A missing access_token, expires_in or
				// refresh_token raises JSONException, which ends in the ApiException below.
				accessToken.setUid(ext.optString("uid"));
				accessToken.setAccessToken(ext.getString("access_token"));
				// A non-numeric expires_in makes Long.parseLong throw NumberFormatException, which
				// the catch below does not handle.
				accessToken.setExpiresIn(ext.getString("expires_in"));
				accessToken.setRefreshToken(ext.getString("refresh_token"));
				return accessToken;
			} catch (JSONException ignore) {
			}
						
			throw new ApiException(resp);
		}
		throw new ApiException(resp);
	}

	public static AccessToken fromJson(JSONObject info) {
		// Returns null instead of throwing, both for a null object and for a missing required key.
		if (info != null) {
			try {
				AccessToken accessToken = new AccessToken();
				accessToken.setUid(info.optString("uid"));
				accessToken.setAccessToken(info.getString("access_token"));
				accessToken.setExpiresIn(info.getString("expires_in"));
				accessToken.setRefreshToken(info.getString("refresh_token"));
				return accessToken;
			} catch (JSONException e) {
			}
		}
		return null;
	}

	public void setExpiresAt(long expiresAt) {
		this.expiresAt = expiresAt;
	}

	/**
	 * All three must hold: a non-empty token, a known deadline and a current time before it.
	 */
	public boolean isValid() {
		return !TextUtils.isEmpty(this.accessToken) && expiresAt != 0
				&& System.currentTimeMillis() < expiresAt;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public long getExpiresAt() {
		return expiresAt;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public void setExpiresIn(String expiresIn) {
		if (!TextUtils.isEmpty(expiresIn) && !expiresIn.equals("0")) {
			// Example: "3600" read at time T gives T + 3,600,000 ms. An empty or "0" value keeps
			// the previous deadline, which is 0 on a fresh token.
			long deadline = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
			this.setExpiresAt(deadline);
		}
	}

	@Override
	public String toString() {
		// The expires_in label shows the absolute deadline in milliseconds, not the seconds
		// remaining.
		return "uid: " + uid + ", access_token: " + accessToken
				+ ", refresh_token: " + refreshToken + ", expires_in: "
				+ Long.toString(expiresAt);
	}
}
