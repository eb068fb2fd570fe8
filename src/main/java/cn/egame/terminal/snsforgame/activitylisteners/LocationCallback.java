package cn.egame.terminal.snsforgame.activitylisteners;

public interface LocationCallback {

	public void onLocationResult(com.baidu.location.a location);
	public void onLocationError();
}
