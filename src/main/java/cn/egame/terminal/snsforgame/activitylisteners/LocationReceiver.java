package cn.egame.terminal.snsforgame.activitylisteners;

public class LocationReceiver implements com.baidu.location.c {
	final LocationHelper outer;

	public LocationReceiver(LocationHelper helper) {
		outer = helper;
	}

	@Override
	public void onReceiveLocation(com.baidu.location.a location) {
		if (location == null || location.e()==null) {
			LocationHelper.listener.onLocationError();
		}else{
			Logger.d(outer.tag, "----------定位成功-----------");
			LocationHelper.listener.onLocationResult(location);
			Logger.d(outer.tag, "----------定位成功-----------:" + location.e());
			if (outer.locClient != null) {
				outer.locClient.e();
			}
		}
	}

	@Override
	public void onReceivePoi(com.baidu.location.a location) {
	}
}
