/*
 * Checked exception for login failures, handed to LoginListener.onLoginFailed by the login
 * callbacks.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

public class AuthException extends Exception {

	private static final long serialVersionUID = -1988427405212111145L;
	
    public AuthException() {}

    public AuthException(String message) {
        super(message);
    }
}
