/*
 * Handles the friend list response: a nonzero code shows the reload state, and code 0 hides the
 * loading view and hands the items to the adapter.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

class FriendListCallback2 extends GameListRequest {

    final ContactFragment fragment;

    FriendListCallback2(ContactFragment fragment, int type) {
        super(type);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object object) {
        handleListResult((GameListResult) object);
    }

    public void handleListResult(GameListResult result) {
        if (result.code != 0) {
            fragment.loadingView.showReload();
        } else {

            fragment.loadingView.hide();
            fragment.adapter.setItems(result.items);
        }
    }

}
