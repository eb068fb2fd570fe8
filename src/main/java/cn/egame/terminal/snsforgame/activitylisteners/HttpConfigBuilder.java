/*
 * Builds an HttpConfig that is disabled with an empty header map by default; each setter returns
 * the builder for chaining.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import java.util.HashMap;
import java.util.Map;

public class HttpConfigBuilder {
	private boolean enabled = false;
	/**
	 * Defaults to an empty map, so a built config has null headers only if setHeaders(null) is
	 * called.
	 */
	private Map headers = new HashMap();

	public HttpConfigBuilder setEnabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}

	/** 保留传入的 Map 本身，之后加入的 header 同样生效 */
	public HttpConfigBuilder setHeaders(HashMap headers) {
		this.headers = headers;
		return this;
	}

	public HttpConfig build() {
		return new HttpConfig(enabled, headers);
	}
}
