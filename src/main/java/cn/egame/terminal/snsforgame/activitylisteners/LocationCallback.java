/*
 * Receives the outcome of one location request: either a location fix or an error.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

public interface LocationCallback {

	public void onLocationResult(com.baidu.location.BDLocation location);
	public void onLocationError();
}
