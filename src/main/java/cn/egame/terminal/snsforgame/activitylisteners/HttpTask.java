/*
 * Runs on a pool thread: it fetches the body, parses it unless the task is cancelled or has no
 * callback, and always hands the outcome to client.finish.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

/**
 * HttpClient 在工作线程中执行的一个请求
 */
class HttpTask implements Runnable {
	final HttpClient client;
	final String url;
	final ApiRequest2 options;
	final AsyncCallback callback;
	/**
	 * volatile because cancel sets it on the caller's thread while run and finish read it on other
	 * threads.
	 */
	volatile boolean cancelled = false;

	HttpTask(HttpClient client, String url, ApiRequest2 options, AsyncCallback callback) {
		this.client = client;
		this.url = url;
		this.options = options;
		this.callback = callback;
	}

	@Override
	public void run() {
		Object result = null;
		ApiException error = null;
		try {
			String body = client.execute(url, options);
			// Skipping the parse for a cancelled task saves work, since finish drops the result
			// anyway.
			if (callback != null && !cancelled) {
				result = HttpClient.parse(body, callback);
			}
		} catch (ApiException e) {
			error = e;
		} catch (RuntimeException e) {
			// Unchecked exceptions also become an ApiException with code -1, so finish is still
			// reached and the task leaves running.
			error = new ApiException(e, -1);
		}
		client.finish(this, result, error);
	}
}
