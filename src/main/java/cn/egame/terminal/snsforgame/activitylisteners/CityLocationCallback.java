package cn.egame.terminal.snsforgame.activitylisteners;

class CityLocationCallback implements LocationCallback{

	@Override
	public void onLocationResult(com.baidu.location.a location) {
		LocationHelper.onCityChanged(location.e().substring(0, location.e().length()-1));
	}

	@Override
	public void onLocationError() {
	}

}
