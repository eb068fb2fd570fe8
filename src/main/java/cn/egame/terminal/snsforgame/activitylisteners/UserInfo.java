/*
 * Result of UserInfoLoader.parseUserInfo. The values -1 and "" mark fields absent from the
 * response.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

public class UserInfo {
	public int id = -1;
	public int status = -1;
	public String phone = "";
	public String nickname = "";
}
