/*
 * Holder for one push message: its type and content.
 */
package cn.egame.terminal.snsforgame.sdk.model;

/**
 * msg_push.json 返回的一条推送消息
 */
public class PushItem {
    public int pushType;
    public String pushContent;
}
