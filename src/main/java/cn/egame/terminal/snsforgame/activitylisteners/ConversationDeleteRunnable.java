/*
 * Runs off the main thread to delete the stored messages for the conversation's user through the
 * adapter's SnsDataManager, doing nothing when that manager is null.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.sdk.model.ConversationItem;

class ConversationDeleteRunnable implements Runnable {

    private final ConversationItem conversation;
    final ConversationDeleteDialogListener parent;

    ConversationDeleteRunnable(ConversationDeleteDialogListener parent,
            ConversationItem conversation) {
        this.parent = parent;
        this.conversation = conversation;
    }

    public void run() {
        if (this.parent.adapter.remover != null) {
            this.parent.adapter.remover.deleteMessagesForFriend(this.conversation.userId);
        }
    }
}
