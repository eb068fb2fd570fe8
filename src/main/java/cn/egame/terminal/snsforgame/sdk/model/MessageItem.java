/*
 * Carries one chat or notification message as public fields, together with constants for
 * conversation types, send statuses and direction (in or out). Instances are Serializable, so they
 * can be passed between components as a whole. The class's ordering compares messages by their
 * msgTime.
 */
package cn.egame.terminal.snsforgame.sdk.model;

import java.io.Serializable;
import java.text.Collator;

public class MessageItem
        implements Serializable, Comparable<MessageItem> {
    public static final int ADMINISTRATER_ID = 0;
    public static final int CONV_TYPE_FRIEND = 505;
    public static final int CONV_TYPE_MEDAL_EXCITED = 409;
    public static final int CONV_TYPE_MEDAL_FAITH = 407;
    public static final int CONV_TYPE_MEDAL_INDUSTRIOUS = 408;
    public static final int CONV_TYPE_MEDAL_PK_1 = 405;
    public static final int CONV_TYPE_MEDAL_PK_2 = 406;
    public static final int CONV_TYPE_MEDAL_WEEK_1 = 402;
    public static final int CONV_TYPE_MEDAL_WEEK_2 = 403;
    public static final int CONV_TYPE_MEDAL_WEEK_3 = 404;
    public static final int CONV_TYPE_PK = 506;
    public static final int CONV_TYPE_SHARE_GAME = 502;
    public static final int CONV_TYPE_SHARE_PIC = 501;
    public static final int CONV_TYPE_USER = 303;
    public static final int MSG_STATUS_FAILED = 2;
    public static final int MSG_STATUS_SENDED = 0;
    public static final int MSG_STATUS_SENDING = 1;
    /**
     * msgType holds MSG_TYPE_IN or MSG_TYPE_OUT, and status holds one of the MSG_STATUS values.
     */
    public static final int MSG_TYPE_IN = 1;
    public static final int MSG_TYPE_OUT = 0;
    public int contentType;
    public long friendId;
    public long id;
    public String imgContent;
    public long msgTime;
    public int msgType;
    public int status;
    public String textContent;
    public int threadId;

    @Override
    public int compareTo(MessageItem item) {
        // Compares the decimal text of the two msgTime values with the default-locale Collator
        // rather than comparing the numbers. Times with the same number of digits therefore order
        // as their numbers would.
        return Collator.getInstance().compare(String.valueOf(this.msgTime), String.valueOf(item.msgTime));
    }
}
