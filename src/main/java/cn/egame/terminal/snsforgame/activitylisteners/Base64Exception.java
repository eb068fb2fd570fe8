/*
 * Unchecked exception for Base64 failures that keeps the underlying cause.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

/**
 * Base64 转换异常
 * */
public class Base64Exception extends RuntimeException{
	
	public Base64Exception(String message, Exception cause) {
	    super(message, cause);
	}
}
