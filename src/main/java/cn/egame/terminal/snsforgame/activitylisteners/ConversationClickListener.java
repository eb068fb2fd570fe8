/*
 * Row click handler that forwards its conversation to the adapter's private openConversation
 * through the static bridge, so opening the detail screen stays in one place.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.sdk.model.ConversationItem;

/**
 * 点击item，和用户进入对话detail
 * */
class ConversationClickListener implements android.view.View.OnClickListener {

    private final ConversationItem conversation;
    final ConversationAdapter adapter;

    ConversationClickListener(ConversationAdapter adapter,
            ConversationItem conversation) {
        this.adapter = adapter;
        this.conversation = conversation;
    }

    public void onClick(View view) {
        ConversationAdapter.openConversation(adapter, conversation);
    }
}
