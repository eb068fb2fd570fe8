package cn.egame.terminal.snsforgame.activitylisteners;

/**
 * HttpClient 请求回调：doInBackground 在工作线程中解析服务器返回的 JSONObject，
 * onSuccess / onFailed 在主线程中执行
 */
public interface AsyncCallback {
	Object doInBackground(Object raw) throws Exception;

	void onSuccess(Object result);

	/**
	 * 网络错误、非 JSON 的返回或 doInBackground 抛出的异常
	 */
	void onFailed(ApiException e);
}
