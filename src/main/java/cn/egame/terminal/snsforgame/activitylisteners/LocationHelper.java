package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Context;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.sdk.model.CityItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationHelper {

	private static LocationHelper instance = null;
	private static Context context;
	static LocationCallback listener;
	String tag = "LocationUtil";
	private static List cityList = new ArrayList();
	static SnsDataManager cityCache;

	public static LocationHelper getInstance(Context c, LocationCallback callback) {
		context = c;
		listener=callback;
		if (instance == null) {
			instance = new LocationHelper();
		}
		return instance;
	}

	public static void startLocation(Context c) {
		LocationHelper.getInstance(EgameSnsApp.getApp(), new CityLocationCallback()).startLocating();
		initCityData(EgameSnsApp.getApp());
	}
	
	public static void onCityChanged(String city) {
		String old = CacheStore.getSelectedCity().getCityName();
		if(!city.equals(old)){
			CacheStore.saveLocationSelection(false, city, "", 0, 0);
		}
	}
	public com.baidu.location.e locClient = null;
	public com.baidu.location.c locListener = new LocationReceiver(this);

	public static void loadCityList(String cityJsonStr,SnsDataManager cache) throws JSONException {
		String data = EgameSnsApp.getApp().getString(R.string.egame_city_list);
		JSONObject json = new JSONObject(data);
		if (json.optInt("code", -1000) == 0) {
			JSONArray provinces = json.optJSONArray("ext");
			for (int i = 0; i < provinces.length(); i++) {
				CityItem item = new CityItem();
				JSONObject province = provinces.optJSONObject(i);
				item.setId(province.optInt("provinceId"));
				item.setParentId(0);
				item.setCityName(province.optString("provinceName"));
				cityList.add(item);

				int provinceId = province.optInt("provinceId");
				JSONArray cities = province.optJSONArray("citys");
				for (int j = 0; j < cities.length(); j++) {
					CityItem lastItem = new CityItem();
					JSONObject city = cities.optJSONObject(j);
					lastItem.setId(city.optInt("cityId"));
					lastItem.setParentId(provinceId);
					lastItem.setCityName(city.optString("cityName"));
					lastItem.setProvinceName(province.optString("provinceName"));
					cityList.add(lastItem);
				}
			}
		}
		if (cache != null) {
			try {
				cache.insertCities(cityList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private static void initCityData(Context ctx) {
		cityCache = SnsDataManager.createInstance(ctx);
		if(!cityCache.hasCities()){
			new CityLoadTask().run();
		}
	}
	
	
	private void configureClient() {
		com.baidu.location.j option = new com.baidu.location.j();
		option.a(false);
		option.b("all");
		option.a("gcj02");
		option.a(5000);
		option.c(true);
		option.b(5);
		option.a(1000.0f);
		option.b(true);
		locClient.a(option);
		locClient.d();
	}

	/**
	 * 发起定位，请求定位SDK
	 * */
	private void requestLocation() {
		if (locClient != null && locClient.c()) {
			locClient.b();
		} else {
			Logger.d(tag, "locClient is null or not started");
		}

	}

	/** 设置监听，启动SDK */
	public void startLocating() {
		locClient = new com.baidu.location.e(context);
		locClient.b(locListener);
		configureClient();
		requestLocation();
	}

}
