package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.sdk.model.CityItem;
import cn.egame.terminal.snsforgame.sdk.model.ScoreItem;

/**
 * SDK 的本地缓存（SharedPreferences）：未提交的成绩、在线时长、游戏信息、所在城市、筛选条件
 */
public class CacheStore {
	private static SharedPreferences prefs() {
		return EgameSnsApp.getApp().getSharedPreferences("egame_sns_cache", Context.MODE_PRIVATE);
	}

	// 未提交成功的成绩

	public static boolean hasCachedScore() {
		return prefs().contains("score");
	}

	/** 只保留最高的一次成绩 */
	public static synchronized void cacheScore(ScoreItem item) {
		if (!hasCachedScore() || item.getScore() > prefs().getInt("score", 0)) {
			prefs().edit().putInt("score", item.getScore()).putString("score_key", item.getModel()).commit();
		}
	}

	public static void clearCachedScore() {
		prefs().edit().remove("score").remove("score_key").commit();
	}

	/** 缓存的成绩与 item 中较高者，score_key 以 item 为准，为空时取缓存的 */
	public static ScoreItem mergeCachedScore(ScoreItem item) {
		if (!hasCachedScore()) {
			return item;
		}
		int score = Math.max(item.getScore(), prefs().getInt("score", 0));
		String model = TextUtils.isEmpty(item.getModel()) ? prefs().getString("score_key", "") : item.getModel();
		return new ScoreItem(score, model);
	}

	// 在线时长（毫秒）

	public static synchronized void appendOnlineTime(long time) {
		saveOnlineTime(getOnlineTime() + time);
	}

	public static long getOnlineTime() {
		return prefs().getLong("online_time", 0);
	}

	public static void saveOnlineTime(long time) {
		prefs().edit().putLong("online_time", time).commit();
	}

	// 游戏信息

	public static void saveGameName(String name) {
		prefs().edit().putString("game_name", name).commit();
	}

	public static String getGameName() {
		return prefs().getString("game_name", null);
	}

	public static void saveGameDownUrl(String url) {
		prefs().edit().putString("game_down_url", url).commit();
	}

	public static String getGameDownUrl() {
		return prefs().getString("game_down_url", null);
	}

	public static void saveGameIconUrl(String url) {
		prefs().edit().putString("game_icon_url", url).commit();
	}

	public static String getGameIconUrl() {
		return prefs().getString("game_icon_url", null);
	}

	// 所在城市

	/**
	 * @param selected 是否由用户选定（定位得到的城市为 false）
	 */
	public static void saveLocationSelection(boolean selected, String city, String province, int cityId,
			int provinceId) {
		prefs().edit().putBoolean("location_selected", selected).putString("city_name", city)
				.putString("province_name", province).putInt("city_id", cityId)
				.putInt("province_id", provinceId).commit();
	}

	public static boolean isLocationSelected() {
		return prefs().getBoolean("location_selected", false);
	}

	/** 不为 null，未保存时各项为空 */
	public static CityItem getSelectedCity() {
		CityItem city = new CityItem();
		city.setCityName(prefs().getString("city_name", ""));
		city.setProvinceName(prefs().getString("province_name", ""));
		city.setId(prefs().getInt("city_id", 0));
		city.setParentId(prefs().getInt("province_id", 0));
		return city;
	}

	public static void setLocationDialogPoped(boolean poped) {
		prefs().edit().putBoolean("location_dialog_poped", poped).commit();
	}

	public static boolean isLocationDialogPoped() {
		return prefs().getBoolean("location_dialog_poped", false);
	}

	// 其他

	public static void saveNetworkCheckTime() {
		prefs().edit().putLong("network_check_time", System.currentTimeMillis()).commit();
	}

	/** 玩家筛选：性别 */
	public static int getSexOption() {
		return prefs().getInt("sex_option", 0);
	}

	public static void setSexOption(int sex) {
		prefs().edit().putInt("sex_option", sex).commit();
	}

	/** 玩家筛选：城市 */
	public static int getCityOption() {
		return prefs().getInt("city_option", 0);
	}

	public static void setCityOption(int option) {
		prefs().edit().putInt("city_option", option).commit();
	}

	/** 推送消息的时间戳，-1 为重置 */
	public static void savePushTimestamp(int gid, long timestamp) {
		prefs().edit().putLong("push_timestamp_" + gid, timestamp).commit();
	}

	public static long getPushTimestamp(int gid) {
		return prefs().getLong("push_timestamp_" + gid, -1L);
	}
}
