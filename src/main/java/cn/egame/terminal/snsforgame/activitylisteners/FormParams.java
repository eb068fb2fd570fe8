/*
 * Collects form parameters in insertion order and renders them as one encoded string. put and add
 * store into the same map, so a repeated key replaces the earlier value but keeps its first
 * position.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按加入顺序拼成 k=v&k=v 的参数串，值经 UTF-8 URL 编码，值为 null 的参数不输出
 */
public class FormParams {
	private final LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

	public void put(String key, Object value) {
		params.put(key, value);
	}

	public void add(String key, String value) {
		params.put(key, value);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (entry.getValue() == null) {
				continue;
			}
			if (builder.length() > 0) {
				builder.append('&');
			}
			try {
				// Only the value is URL-encoded and the key is appended as is; for example
				// put("n", "a b") renders as n=a+b.
				builder.append(entry.getKey()).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				// The JVM always supports UTF-8, so this branch is not expected to run.
				throw new AssertionError(e);
			}
		}
		return builder.toString();
	}
}
