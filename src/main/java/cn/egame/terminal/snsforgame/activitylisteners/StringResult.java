/*
 * Holds a response code and either the response text or the error text.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

public class StringResult {
	public int code;
	public String raw;
	final StringRequest owner;

	public StringResult(StringRequest owner) {
		this.owner = owner;
	}
}
