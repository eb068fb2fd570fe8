/*
 * Avatar click handler for a conversation row that opens UserHomeActivity for the other user,
 * passing its head URL as avatar_url and user id as uid, and starting it through the adapter's
 * activityContext. Administrator rows disable the avatar view, so this does not fire for them.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Intent;
import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;
import cn.egame.terminal.snsforgame.sdk.model.ConversationItem;

/**
 * 点击跳转用户中心
 * */
class ConversationAvatarClickListener implements android.view.View.OnClickListener {

    private final ConversationItem conversation;
    final ConversationAdapter adapter;

    ConversationAvatarClickListener(ConversationAdapter adapter,
            ConversationItem conversation) {
        this.adapter = adapter;
        this.conversation = conversation;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.activityContext, UserHomeActivity.class);
        intent.putExtra("avatar_url", this.conversation.headUrl);
        intent.putExtra("uid", this.conversation.userId);
        this.adapter.activityContext.startActivity(intent);
    }
}
