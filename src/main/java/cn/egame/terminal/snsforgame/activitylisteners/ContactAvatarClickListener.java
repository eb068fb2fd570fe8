/*
 * Click handler for a contact's avatar that opens UserHomeActivity for that contact, passing its
 * id as uid and its head URL as avatar_url, and starting it through the owning adapter's context.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Intent;
import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;
import cn.egame.terminal.snsforgame.sdk.model.ContactItem;

/**
 * 点击用户头像跳转用户中心
 * */
class ContactAvatarClickListener implements android.view.View.OnClickListener {

    private final ContactItem contact;
    final ContactAdapter adapter;

    ContactAvatarClickListener(ContactAdapter adapter,
            ContactItem contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, UserHomeActivity.class);
        intent.putExtra("uid", this.contact.getId());

        intent.putExtra("avatar_url", this.contact.getHead_url());
        this.adapter.context.startActivity(intent);
    }
}
