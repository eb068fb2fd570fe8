/*
 * Routes messages to the fragment: what 107 reloads the friend list, and every other code is
 * ignored. The handler keeps a strong reference to the fragment.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.os.Handler;
import android.os.Message;

class ContactHandler extends Handler {

    final ContactFragment fragment;

    ContactHandler(ContactFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 107:
            fragment.loadFriendList();
            break;
        default:
            break;
        }

    }

}
