/*
 * Plain holder for one conversation, read and written through public fields with no checks, so
 * every field starts at 0 or null.
 */
package cn.egame.terminal.snsforgame.sdk.model;

/**
 * One conversation of msg/list.json: the thread, the other user and the last message. userId 0 is
 * the administrator (system messages).
 */
public class ConversationItem {
    public int threadId;
    public int unReadCount;
    public int lastMsgType;
    public int lastBox;
    public int userId;
    public String lastMsg;
    public String userNickName;
    public String headUrl;
    public long lastTime;
}
