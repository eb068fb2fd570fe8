/*
 * Long-press handler for a conversation row that opens the delete confirmation with the adapter's
 * current list and the row's bind-time position; a null conversation shows nothing. Returning true
 * consumes the press so the row's click listener does not also fire.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.sdk.model.ConversationItem;

/**
 * 长按删除回调
 * */
class ConversationLongClickListener implements View.OnLongClickListener {

    private final ConversationItem conversation;
    private final int position;
    final ConversationAdapter adapter;

    ConversationLongClickListener(ConversationAdapter adapter,
            ConversationItem conversation, int position) {
        this.adapter = adapter;
        this.conversation = conversation;
        this.position = position;
    }

    public boolean onLongClick(View view) {
        if (conversation != null) {
            adapter.confirmDelete(adapter.conversations, position, conversation);
        }
        return true;
    }
}
