/*
 * Checked exception that carries a numeric code along with its message or cause; the message-only
 * constructor leaves the code at -1.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

public class ApiException extends Exception {

	private static final long serialVersionUID = 3005783288029619732L;

	public ApiException(String detailMessage) {
		this(detailMessage, -1);
	}

	public ApiException(String detailMessage, int code) {
		super(detailMessage);
		this.code = code;
	}

	public ApiException(Throwable cause, int code) {
		super(cause);
		this.code = code;
	}

	private int code = -1;

	public int getCode() {
		return code;
	}
}
