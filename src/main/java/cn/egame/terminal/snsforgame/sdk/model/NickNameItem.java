/*
 * Holder for the current user's data, set and read through public fields.
 */
package cn.egame.terminal.snsforgame.sdk.model;

/**
 * nickname.json 返回的当前用户信息
 */
public class NickNameItem {
    public boolean isNewUser;
    public int userId;
    public int status;
    public String nickName;
    public String avatarUrl;
    public String phoneNumber;
}
