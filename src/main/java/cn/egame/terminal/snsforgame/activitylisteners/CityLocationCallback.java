/*
 * Passes the located city name, with its last character dropped (for example "北京市" becomes "北京"),
 * to LocationHelper.onCityChanged; location errors are ignored.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

class CityLocationCallback implements LocationCallback{

	@Override
	public void onLocationResult(com.baidu.location.BDLocation location) {
		LocationHelper.onCityChanged(location.getCity().substring(0, location.getCity().length()-1));
	}

	@Override
	public void onLocationError() {
	}

}
