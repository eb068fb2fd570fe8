/*
 * Plain holder for the values of a login request; every field is a string and stays null until it
 * is set.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

/**
 * 登录请求的参数
 */
class LoginParams {
	String clientId;
	String clientSecret;
	String imsi;
	String username;
	String password;
	String from;
}
