/*
 * Locates the device with the Baidu location SDK and keeps the cached city in step with the
 * result. It also loads the province and city list into SnsDataManager on first use. startLocation
 * sets up the singleton with a CityLocationCallback and starts the client. LocationReceiver then
 * reports through the static listener, which leads to onCityChanged. Context and listener are
 * static and are replaced on every getInstance call, so the most recent caller receives the
 * results.
 */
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
	/**
	 * Read by LocationReceiver when a fix or an error arrives. It is the callback from the latest
	 * getInstance call, not necessarily the one used when the instance was created.
	 */
	static LocationCallback listener;
	String tag = "LocationUtil";
	/**
	 * Shared by all loadCityList calls and never cleared, so each call appends the whole list
	 * again.
	 */
	private static List cityList = new ArrayList();
	static SnsDataManager cityCache;

	/**
	 * Context and callback are replaced even when the existing instance is returned. The next
	 * startLocating then uses the new ones.
	 */
	public static LocationHelper getInstance(Context c, LocationCallback callback) {
		context = c;
		listener=callback;
		if (instance == null) {
			instance = new LocationHelper();
		}
		return instance;
	}

	/**
	 * Uses the application context rather than c, so no Activity is kept in the static field.
	 */
	public static void startLocation(Context c) {
		LocationHelper.getInstance(EgameSnsApp.getApp(), new CityLocationCallback()).startLocating();
		initCityData(EgameSnsApp.getApp());
	}
	
	/**
	 * The cached selection is replaced only when the name differs, so repeated fixes in the same
	 * city write nothing.
	 */
	public static void onCityChanged(String city) {
		String old = CacheStore.getSelectedCity().getCityName();
		if(!city.equals(old)){
			CacheStore.saveLocationSelection(false, city, "", 0, 0);
		}
	}
	/**
	 * Created in startLocating. LocationReceiver stops it after the first fix that contains a
	 * city.
	 */
	public com.baidu.location.LocationClient locClient = null;
	public com.baidu.location.BDLocationListener locListener = new LocationReceiver(this);

	/**
	 * Reads the city list from the bundled egame_city_list string resource instead of cityJsonStr.
	 * It flattens the list into CityItems: each province gets parentId 0, followed by its cities
	 * with parentId set to the province id.
	 */
	public static void loadCityList(String cityJsonStr,SnsDataManager cache) throws JSONException {
		String data = EgameSnsApp.getApp().getString(R.string.egame_city_list);
		JSONObject json = new JSONObject(data);
		// Only a "code" of 0 is accepted. A missing code defaults to -1000, which skips parsing,
		// but any items already in cityList are still passed to the cache.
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
		// Insert failures are printed and swallowed, so the caller still returns normally without
		// a populated cache.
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
		// The list is loaded only when the database has no cities yet, so after the first
		// successful insert later starts skip the work.
		if(!cityCache.hasCities()){
			new CityLoadTask().run();
		}
	}
	
	
	/**
	 * Configures network-only positioning (GPS off) with gcj02 coordinates, full address fields so
	 * that the city is present, and a 5000 ms scan span. It then starts the client;
	 * requestLocation depends on this start.
	 */
	private void configureClient() {
		com.baidu.location.LocationClientOption option = new com.baidu.location.LocationClientOption();
		option.setOpenGps(false);
		option.setAddrType("all");
		option.setCoorType("gcj02");
		option.setScanSpan(5000);
		option.disableCache(true);
		option.setPoiNumber(5);
		option.setPoiDistance(1000.0f);
		option.setPoiExtraInfo(true);
		locClient.setLocOption(option);
		locClient.start();
	}

	/**
	 * 发起定位，请求定位SDK
	 * */
	private void requestLocation() {
		// A request is possible only after configureClient has started the client. Otherwise the
		// call is only logged and no location is requested.
		if (locClient != null && locClient.isStarted()) {
			locClient.requestLocation();
		} else {
			Logger.d(tag, "locClient is null or not started");
		}

	}

	/** 设置监听，启动SDK */
	public void startLocating() {
		// A new client is created on every call, so each call to startLocating begins a fresh
		// locating session with the current static context.
		locClient = new com.baidu.location.LocationClient(context);
		locClient.registerLocationListener(locListener);
		configureClient();
		requestLocation();
	}

}
