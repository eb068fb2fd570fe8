/*
 * Holds a response's code and its ext object, plus the request that built it.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import org.json.JSONObject;

public class ExtJsonResult {
	public JSONObject ext;
	public int code;
	final ExtJsonRequest owner;

	public ExtJsonResult(ExtJsonRequest owner) {
		this.owner = owner;
	}
}
