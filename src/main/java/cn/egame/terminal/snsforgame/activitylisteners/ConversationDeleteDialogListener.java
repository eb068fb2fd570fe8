/*
 * Positive-button handler of the delete dialog: removes the row from the shared list and refreshes
 * right away, starts a thread that deletes the stored messages, then sends the delete request with
 * the thread id and user id.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.DialogInterface;

import cn.egame.terminal.snsforgame.sdk.model.ConversationItem;

import java.util.List;

/**
 * 回调
 * */
class ConversationDeleteDialogListener implements DialogInterface.OnClickListener {

    private final List conversations;
    private final int position;
    private final ConversationItem conversation;
    final ConversationAdapter adapter;

    ConversationDeleteDialogListener(ConversationAdapter adapter,
            List conversations, int position, ConversationItem conversation) {
        this.adapter = adapter;
        this.conversations = conversations;
        this.position = position;
        this.conversation = conversation;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Removal happens before either delete completes, and the stored position must still index
        // this conversation.
        this.conversations.remove(this.position);
        this.adapter.notifyDataSetChanged();
        new Thread(new ConversationDeleteRunnable(this, this.conversation)).start();
        String deleteUrl = ApiUrls.deleteMsgInfoUrl(this.conversation.threadId, this.conversation.userId);
        HttpClient.getInstance().request(deleteUrl,
                new ConversationDeleteCallback(this));
    }
}
