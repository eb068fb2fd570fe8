/*
 * Click handler whose onClick does nothing; it only holds its adapter.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

/**
 * 空监听器
 * */
class ContactNoopClickListener implements View.OnClickListener {

    final ContactAdapter adapter;

    ContactNoopClickListener(ContactAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
    }
}
