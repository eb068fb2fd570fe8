/*
 * Singleton asynchronous HTTP client. request wraps the call in an HttpTask, records it in running
 * and hands it to a shared pool of four workers. The worker fetches the body with retries and
 * parses it, and finish posts the outcome to the main thread. The pool and the main-thread Handler
 * are created on the first request, and cookies and config headers are added to every connection.
 * cancel only marks tasks, so a cancelled request still runs but its callback is skipped.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 异步 HTTP 客户端：请求在 WorkerPool 的线程中执行，回调的 onSuccess / onFailed 在主线程中执行。
 * AsyncCallback2 收到返回的字符串，AsyncCallback 收到解析后的 JSONObject。
 */
public class HttpClient {
	/**
	 * Created by getInstance on first use; the public constructor still allows extra instances,
	 * and they share the static pool.
	 */
	private static HttpClient instance = null;
	private static WorkerPool pool = null;
	/**
	 * Used when a caller passes no options; zero retries means execute makes exactly one attempt.
	 */
	private static final ApiRequest2 defaultOptions = new RequestBuilder().setRetryCount(0).build();

	/**
	 * Insertion order is kept in the Cookie header, and adding an existing key replaces its value
	 * in place.
	 */
	private final Map<String, String> cookies = new LinkedHashMap<String, String>();
	/**
	 * Tasks stay here from request until their main-thread finish; cancel searches this list by
	 * url.
	 */
	private final List<HttpTask> running = new ArrayList<HttpTask>();
	private HttpConfig config = null;
	private Handler mainHandler = null;

	public HttpClient() {
	}

	public static synchronized HttpClient getInstance() {
		if (instance == null) {
			instance = new HttpClient();
		}
		return instance;
	}

	/**
	 * connect reads config for each connection, so headers set here apply to requests made
	 * afterwards.
	 */
	public void init(HttpConfig config) {
		this.config = config;
	}

	/** 只发送请求，不处理返回 */
	public void request(String url) {
		request(url, null, null);
	}

	public void request(String url, AsyncCallback callback) {
		request(url, null, callback);
	}

	public void get(String url, AsyncCallback callback) {
		request(url, null, callback);
	}

	public void send(String url) {
		request(url, null, null);
	}

	public void send(String url, AsyncCallback callback) {
		request(url, null, callback);
	}

	/** options 中设置了表单时以 POST 发送 */
	public void post(String url, ApiRequest2 options, AsyncCallback callback) {
		request(url, options, callback);
	}

	public void request(String url, ApiRequest2 options, AsyncCallback callback) {
		HttpTask task = new HttpTask(this, url, options != null ? options : defaultOptions, callback);
		// The task is listed before it is queued, so a cancel issued right after request always
		// finds it.
		synchronized (running) {
			running.add(task);
		}
		// The class lock makes the shared pool get created only once, even when several threads or
		// instances make their first request at the same time.
		synchronized (HttpClient.class) {
			if (pool == null) {
				pool = WorkerPool.create(4);
			}
			if (mainHandler == null) {
				// Bound to the main looper, so callbacks run on the UI thread whichever thread
				// called request.
				mainHandler = new Handler(Looper.getMainLooper());
			}
		}
		pool.execute(task);
	}

	/** 取消该地址上尚未回调的请求 */
	public void cancel(String url) {
		synchronized (running) {
			for (HttpTask task : running) {
				// Marks every listed task with exactly this url, not just the latest one; tasks
				// already finished have left the list.
				if (task.url.equals(url)) {
					task.cancelled = true;
				}
			}
		}
	}

	public void addCookie(String key, String value) {
		synchronized (cookies) {
			cookies.put(key, value);
		}
	}

	void finish(final HttpTask task, final Object result, final ApiException error) {
		// Removal from running and the callback both happen on the main thread, so callbacks never
		// run at the same time as each other.
		mainHandler.post(new Runnable() {
			public void run() {
				synchronized (running) {
					running.remove(task);
				}
				// A cancelled task is still removed from running, but neither onSuccess nor
				// onFailed is called for it.
				if (task.cancelled || task.callback == null) {
					return;
				}
				if (error == null) {
					task.callback.onSuccess(result);
				} else {
					task.callback.onFailed(error);
				}
			}
		});
	}

	/**
	 * 执行一次请求，按 retryCount 重试，返回响应正文
	 */
	String execute(String url, ApiRequest2 options) throws ApiException {
		IOException last = null;
		// retryCount counts extra attempts: 0 gives one try and 2 gives up to three, and only
		// IOException leads to another try.
		for (int i = 0; i <= options.retryCount; i++) {
			try {
				return connect(url, options);
			} catch (IOException e) {
				last = e;
			}
		}
		// After every attempt has failed, the last IOException is wrapped with code -1; with a
		// negative retryCount no attempt is made and the cause is null.
		throw new ApiException(last, -1);
	}

	private String connect(String url, ApiRequest2 options) throws IOException, ApiException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(options.connectTimeout);
			conn.setReadTimeout(options.readTimeout);
			synchronized (cookies) {
				// Cookies are joined as key=value pairs separated by "; ", so a=1 and b=2 give
				// "a=1; b=2".
				if (!cookies.isEmpty()) {
					StringBuilder cookie = new StringBuilder();
					for (Iterator<Map.Entry<String, String>> it = cookies.entrySet().iterator(); it.hasNext();) {
						Map.Entry<String, String> entry = it.next();
						cookie.append(entry.getKey()).append('=').append(entry.getValue());
						if (it.hasNext()) {
							cookie.append("; ");
						}
					}
					conn.setRequestProperty("Cookie", cookie.toString());
				}
			}
			// Config headers are set after the cookie, so a config entry named Cookie replaces the
			// joined cookie value.
			if (config != null && config.enabled && config.headers != null) {
				for (Object key : config.headers.keySet()) {
					conn.setRequestProperty(String.valueOf(key), String.valueOf(config.headers.get(key)));
				}
			}
			// POST is used only for mode 1 with an entity; any other combination is sent as the
			// default GET and the entity is ignored.
			if (options.mode == 1 && options.entity != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				if (options.entity.getContentType() != null) {
					conn.setRequestProperty("Content-Type", options.entity.getContentType().getValue());
				}
				// The body has to be fully written before getResponseCode, which sends the request
				// and reads the reply.
				OutputStream out = conn.getOutputStream();
				options.entity.writeTo(out);
				out.close();
			}
			int status = conn.getResponseCode();
			// Any status outside 200 to 299 is an error carrying that status as its code; for
			// example 404 gives "HTTP 404" with code 404.
			if (status < 200 || status >= 300) {
				throw new ApiException("HTTP " + status, status);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			in.close();
			// The whole body is buffered in memory and decoded as UTF-8, whatever charset the
			// response declares.
			return body.toString("UTF-8");
		} finally {
			// disconnect runs in every case, including when the status check or the read throws.
			conn.disconnect();
		}
	}

	/**
	 * 在工作线程中把响应交给回调的 doInBackground
	 */
	static Object parse(String body, AsyncCallback callback) throws ApiException {
		try {
			Object raw = body;
			// AsyncCallback2 receives the raw string, and every other callback gets the body
			// parsed as a JSONObject, so a non-JSON body fails here.
			if (!(callback instanceof AsyncCallback2)) {
				raw = new JSONObject(body);
			}
			return callback.doInBackground(raw);
		} catch (ApiException e) {
			throw e;
		} catch (Exception e) {
			// Any other exception, including JSON errors and runtime errors from doInBackground,
			// becomes an ApiException with code -1, while ApiExceptions thrown by the callback
			// pass through unchanged.
			throw new ApiException(e, -1);
		}
	}
}
