/*
 * Persists login state in one private SharedPreferences file, "cn_egame_openapi_opt", which is
 * reopened by name on every call. Each value has its own short key, and reads fall back to "", 0,
 * -1 or false when nothing was stored. Writes use commit, so they finish synchronously on the
 * calling thread, and their boolean result is ignored. AuthSession caches most of these values in
 * memory, and LoginRequest writes the channel id, client secret and "from" directly. The key
 * strings must stay unchanged: renaming one makes its reads return the default and drops values
 * saved before.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 认证信息 SharedPreferences 读写操作类
 */
public class AuthPrefs {
	/**
	 * Returns "" until setImsi stores a value.
	 */
	public static String getImsi(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(
				"cn_egame_openapi_opt", Context.MODE_PRIVATE);
		return prefs.getString("i", "");
	}

	public static void setImsi(Context ctx, String imsi) {
		// Null and "" are skipped, so passing "" leaves the previously stored IMSI in place.
		if (!TextUtils.isEmpty(imsi)) {
			SharedPreferences prefs = ctx.getSharedPreferences(
					"cn_egame_openapi_opt", Context.MODE_PRIVATE);
			prefs.edit().putString("i", imsi).commit();
		}
	}

	public static String getAccessToken(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(
				"cn_egame_openapi_opt", Context.MODE_PRIVATE);
		return prefs.getString("t", "");
	}

	public static void setAccessToken(Context ctx, String token) {
		// Same guard as setImsi: an empty token is never written, so the earlier token text stays
		// stored.
		if (!TextUtils.isEmpty(token)) {
			SharedPreferences prefs = ctx.getSharedPreferences(
					"cn_egame_openapi_opt", Context.MODE_PRIVATE);
			prefs.edit().putString("t", token).commit();
		}
	}

	/**
	 * 0 when no expiry was ever stored, which AccessToken.isValid treats as invalid.
	 */
	public static long getTokenExpiry(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(
				"cn_egame_openapi_opt", Context.MODE_PRIVATE);
		return prefs.getLong("tv", 0);
	}

	/**
	 * Unlike the token, a zero expiry is written. AuthSession.setToken(null) relies on this to
	 * make the stored token invalid.
	 */
	public static void setTokenExpiry(Context ctx, long expiry) {
		SharedPreferences prefs = ctx.getSharedPreferences(
				"cn_egame_openapi_opt", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("tv", expiry);
		editor.commit();
	}
	
	/**
	 * There is no empty check here, so "" overwrites a stored number.
	 */
	public static void setPhone(Context ctx, String phoneNumber) {
		SharedPreferences prefs = ctx.getSharedPreferences(
				"cn_egame_openapi_opt", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("apn", phoneNumber);
		editor.commit();		
	}

	public static String getPhone(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(
				"cn_egame_openapi_opt", Context.MODE_PRIVATE);
		return prefs.getString("apn", "");
	}

	public static void setAccountName(Context ctx, String name) {
		SharedPreferences prefs = ctx.getSharedPreferences(
				"cn_egame_openapi_opt", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("aun", name);
		editor.commit();
	}
	
	public static String getAccountName(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(
				"cn_egame_openapi_opt", Context.MODE_PRIVATE);
		return prefs.getString("aun", "");
	}

	/**
	 * This class has no getter for "cid", nor for "cs" or "from" below.
	 */
	public static void setChannelId(Context ctx, String channelId) {
		SharedPreferences prefs = ctx.getSharedPreferences(
				"cn_egame_openapi_opt", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("cid", channelId);
		editor.commit();		
	}

	/**
	 * -1, which is also the read default, is the "no login type" value AuthSession writes when
	 * clearing a session.
	 */
	public static void setLoginType(Context ctx, int loginType) {
		SharedPreferences prefs = ctx.getSharedPreferences(
				"cn_egame_openapi_opt", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("as", loginType);
		editor.commit();
	}
	
	public static int getLoginType(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(
				"cn_egame_openapi_opt", Context.MODE_PRIVATE);
		return prefs.getInt("as", -1);
	}

	public static void setClientSecret(Context ctx, String clientSecret) {
		SharedPreferences prefs = ctx.getSharedPreferences(
				"cn_egame_openapi_opt", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("cs", clientSecret);
		editor.commit();		
	}
	
	public static String getUid(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(
				"cn_egame_openapi_opt", Context.MODE_PRIVATE);
		return prefs.getString("uid", "");
	}

	public static void setUid(Context ctx, String uid) {
		SharedPreferences prefs = ctx.getSharedPreferences(
				"cn_egame_openapi_opt", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("uid", uid);
		editor.commit();
	}

	public static String getNickname(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(
				"cn_egame_openapi_opt", Context.MODE_PRIVATE);
		return prefs.getString("nn", "");
	}

	public static void setNickname(Context ctx, String name) {
		SharedPreferences prefs = ctx.getSharedPreferences(
				"cn_egame_openapi_opt", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("nn", name);
		editor.commit();
	}
	
	/**
	 * LoginCallback sets this true only when both username and password were given, and
	 * ResetPasswordCallback always sets it true.
	 */
	public static void setHighLevel(Context ctx, boolean highLevel) {
		SharedPreferences prefs = ctx.getSharedPreferences(
				"cn_egame_openapi_opt", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("hi_lv", highLevel);
		editor.commit();
	}
	
	public static boolean isHighLevel(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(
				"cn_egame_openapi_opt", Context.MODE_PRIVATE);
		return prefs.getBoolean("hi_lv", false);
	}

	public static void setFrom(Context ctx, String from) {
		SharedPreferences prefs = ctx.getSharedPreferences(
				"cn_egame_openapi_opt", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("from", from);
		editor.commit();
	}
}
