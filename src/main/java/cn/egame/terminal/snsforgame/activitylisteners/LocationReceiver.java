/*
 * Adapts Baidu location events to the static LocationHelper.listener, telling the callback whether
 * a usable city was found.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

public class LocationReceiver implements com.baidu.location.BDLocationListener {
	final LocationHelper outer;

	public LocationReceiver(LocationHelper helper) {
		outer = helper;
	}

	@Override
	public void onReceiveLocation(com.baidu.location.BDLocation location) {
		// A fix without a city counts as an error. The client is not stopped in that case, so it
		// keeps locating at its scan span.
		if (location == null || location.getCity()==null) {
			LocationHelper.listener.onLocationError();
		}else{
			Logger.d(outer.tag, "----------定位成功-----------");
			LocationHelper.listener.onLocationResult(location);
			Logger.d(outer.tag, "----------定位成功-----------:" + location.getCity());
			// Stopping after the first fix with a city makes locating a one-shot operation for
			// each startLocating.
			if (outer.locClient != null) {
				outer.locClient.stop();
			}
		}
	}

	@Override
	public void onReceivePoi(com.baidu.location.BDLocation location) {
	}
}
