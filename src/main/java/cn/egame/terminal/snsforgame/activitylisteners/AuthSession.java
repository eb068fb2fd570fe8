/*
 * Keeps the current login state in static fields that act as a process-wide cache in front of
 * AuthPrefs. While a field is empty or -1, its getter loads it from AuthPrefs and keeps it.
 * Setters update the field and persist the value in the same call. The token is cached only
 * through setToken; otherwise each getToken call rebuilds one from the stored text, expiry and
 * uid. None of this static state is synchronized.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class AuthSession {
	/**
	 * Stays null until setToken runs, so a fresh process reads the stored token.
	 */
	private static AccessToken currentToken = null;
	private static String imsi = "";
	private static String imei = "";
	private static String accountName = "";
	private static String phone = "";
	private static String uid = "";
	private static String nickname = "";
	/**
	 * -1 means unset, and getLoginType treats it as a cache miss that rereads AuthPrefs.
	 */
	private static int loginType = -1;

	public static AccessToken getToken(Context ctx) {
		AccessToken token = null;
		if (AuthSession.currentToken != null) {
			token = AuthSession.currentToken;
		} else {
			String accessToken = AuthPrefs.getAccessToken(ctx);
			long tknExpiry = AuthPrefs.getTokenExpiry(ctx);
			String uid = AuthPrefs.getUid(ctx);
			// The rebuilt token has an empty refresh token, since AuthPrefs stores none. It is
			// also not cached, so each call creates a new object.
			token = new AccessToken(accessToken, tknExpiry, uid);
		}
		return token;
	}
	
	/**
	 * 处理用户手机号码，隐藏中间四位
	 *
	 * @param phoneNumber 手机号码
	 * @return 处理后的号码
	 */
	public static String maskPhone(String phoneNumber) {
		if (TextUtils.isEmpty(phoneNumber))
			return "";
		// Example: "13812345678" becomes "138****5678". Shorter strings come back unchanged, as do
		// strings without eleven consecutive digits.
		if (phoneNumber.length() >= 11)
			return phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
		return phoneNumber;
	}

	public static void setLoginType(Context context, int type){
		loginType = type;
		AuthPrefs.setLoginType(context, type);
	}

	public static void setToken(Context ctx, AccessToken token) {
		if (token == null) {
			// AuthPrefs.setAccessToken ignores "", so it is the zero expiry that makes a token
			// rebuilt later fail isValid.
			currentToken = token;
			AuthPrefs.setAccessToken(ctx, "");
			AuthPrefs.setTokenExpiry(ctx, 0);
		} else {
			currentToken = token;
			AuthPrefs.setAccessToken(ctx, token.getAccessToken());
			AuthPrefs.setTokenExpiry(ctx, token.getExpiresAt());
			AuthPrefs.setUid(ctx, token.getUid());
		}
	}

	public static String getAccessToken(Context ctx) {
		return getToken(ctx).getAccessToken();
	}

	public static boolean isLoggedOut(Context ctx) {
		// Both conditions are needed: a login type other than -1 counts as logged in even after
		// the token has expired.
		return (getLoginType(ctx) == -1)
				&& !getToken(ctx).isValid();
	}

	public static void setPhone(Context context, String phoneNumber) {
		phone = phoneNumber;
		AuthPrefs.setPhone(context, phone);
		// Example: with login type 2, setPhone(ctx, "") switches the type to 0. A non-empty number
		// never changes the type.
		if (TextUtils.isEmpty(phoneNumber) && isPhoneLogin(context))
			setLoginType(context, 0);
	}

	public static String getImsi(Context ctx) {
		// The lookup order is memory, then AuthPrefs, then the telephony service. A value found on
		// the device is persisted for later runs.
		if (TextUtils.isEmpty(imsi)) {
			imsi = AuthPrefs.getImsi(ctx);
			if (TextUtils.isEmpty(imsi)) {
				// TelephonyManager.getSubscriberId returns null when no subscriber id is
				// available. The field then stays empty, AuthPrefs writes nothing, and the lookup
				// repeats on the next call.
				imsi = getSubscriberId(ctx);
				setImsi(ctx, imsi);
			}
		}
		return imsi;
	}

	public static void setImsi(Context context, String id) {
		imsi = id;
		AuthPrefs.setImsi(context, id);
	}

	/**
	 * 设置是否以高级账号登录，帐号密码登录为true
	 * 
	 * @param ctx
	 * @param highLevel
	 */
	public static void setHighLevel(Context ctx, boolean highLevel) {
		AuthPrefs.setHighLevel(ctx, highLevel);
	}
	
	public static void setAccountName(Context context, String name) {
		accountName = name;
		AuthPrefs.setAccountName(context, name);
	}
	public static String getAccountName(Context ctx) {
		// The order is the cached value first, then the stored phone, then the stored account
		// name.
		if (TextUtils.isEmpty(accountName))
			accountName = AuthPrefs.getPhone(ctx);
		
		if (TextUtils.isEmpty(accountName))
			accountName = AuthPrefs.getAccountName(ctx);
		
		return accountName;
	}

    /**
     * Returns the subscriber id.
     * @param ctx
     * @return subscriber id
     */
    public static String getSubscriberId(Context ctx) {
        TelephonyManager telephonyManager = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE));
        return telephonyManager.getSubscriberId();
    }
    
    public static void setUid(Context context, String id) {
        uid = id;
        AuthPrefs.setUid(context, id);
    }
	public static String getUid(Context ctx) {
		if (TextUtils.isEmpty(uid))
			uid = AuthPrefs.getUid(ctx);
		
		return uid;
	}
	
	/**
	 * 获取设备IMEI
	 * 
	 * @param ctx
	 * @return IMEI 或 “201311285211314”
	 */
	public static String getImei(Context ctx) {
		if (TextUtils.isEmpty(imei)) {
			// Cached only in memory, never persisted. When the device reports nothing, a fixed
			// fallback string is used for the rest of the process.
			imei = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			if (TextUtils.isEmpty(imei))
				imei = "201311285211314";
		}
		
		return imei;
	}
    
	/** 保存用户的昵称 */
    public static void setNickname(Context context, String name) {
        nickname = name;
        AuthPrefs.setNickname(context, name);
    }
	public static String getNickname(Context ctx) {
		if (TextUtils.isEmpty(nickname))
			nickname = AuthPrefs.getNickname(ctx);
		
		return nickname;
	}

    /**
     * 获取手机号码
     *
     * @param ctx activity
     * @return 手机号码或空
     */
	public static String getPhone(Context ctx) {
		if (TextUtils.isEmpty(phone))
			phone = AuthPrefs.getPhone(ctx);

		return phone;

	}

	/**
	 * 返回当前用户登录的类型
	 * @param ctx context
	 * @return 类型
	 */
	public static int getLoginType(Context ctx) {
		if (loginType == -1)
			loginType = AuthPrefs.getLoginType(ctx);

		return loginType;
	}
	
	public static boolean isPhoneLogin(Context context) {
		// ResetPasswordCallback sets type 2 after a phone reset, and UserInfoFetchCallback copies
		// the server's status value into this field.
		return getLoginType(context) == 2;
	}
	public static boolean isHighLevel(Context context) {
		return AuthPrefs.isHighLevel(context);
	}
	public static void clearSession(Context context) {
		// Resetting the login type first means setPhone(context, "") below sees -1 rather than 2,
		// so it does not switch the type to 0.
		setLoginType(context, -1);
		setHighLevel(context, false);
		setImsi(context, "");
		setPhone(context, "");
		setToken(context, null);
	}
}
