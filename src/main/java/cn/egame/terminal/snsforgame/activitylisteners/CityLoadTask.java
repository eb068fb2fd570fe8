package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;

import org.json.JSONException;

/**
 * 把内置的城市列表（R.string.egame_city_list）写入本地城市库
 */
class CityLoadTask implements Runnable {

	@Override
	public void run() {
		try {
			LocationHelper.loadCityList(EgameSnsApp.getApp().getString(R.string.egame_city_list),
					LocationHelper.cityCache);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
