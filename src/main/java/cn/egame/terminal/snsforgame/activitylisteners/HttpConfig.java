/*
 * Holds the two settings HttpClient.connect reads on every request; headers may be null, and
 * connect then adds none.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import java.util.Map;

/**
 * HttpClient 的配置：enabled 时每个请求都带上 headers
 */
public class HttpConfig {
	final boolean enabled;
	final Map headers;

	HttpConfig(boolean enabled, Map headers) {
		this.enabled = enabled;
		this.headers = headers;
	}
}
