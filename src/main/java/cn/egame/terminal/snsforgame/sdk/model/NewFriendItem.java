/*
 * Holder for one friend request. userId is a public field, while the other values are private and
 * reached through getters and setters; every field starts at 0 or null.
 */
package cn.egame.terminal.snsforgame.sdk.model;

/**
 * A friend request from friendship/list.json: the sender and the request message. status 0 is
 * pending, 1 accepted.
 */
public class NewFriendItem {
    /**
     * Compare getStatus() with this value to find requests not yet answered; a new item's status
     * is 0 and so already reads as pending.
     */
    public static final int STATUS_PENDING = 0;
    /**
     * Public and with a setter but no getter, so readers use the field directly.
     */
    public int userId;
    private String userName;
    private String userNickName;
    private String headUrl;
    private long updateTime;
    private int status;
    private String content;
    private int msgId;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNickName() {
        return this.userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getHeadUrl() {
        return this.headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMsgId() {
        return this.msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }
}
