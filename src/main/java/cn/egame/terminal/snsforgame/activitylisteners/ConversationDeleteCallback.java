/*
 * Callback for the server conversation delete request: doInBackground turns the JSON reply into
 * its code, with optInt giving 0 when the field is absent, and onSuccess logs success for 0 and a
 * server error otherwise. A failure is only logged; the row already removed from the list stays
 * removed.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import org.json.JSONObject;

/**
 * 删除消息回调监听
 * */
class ConversationDeleteCallback implements AsyncCallback {

    final ConversationDeleteDialogListener parent;

    ConversationDeleteCallback(ConversationDeleteDialogListener parent) {
        this.parent = parent;
    }

    public Integer parseResult(JSONObject json) {
        return Integer.valueOf(json.optInt("code"));
    }

    public void handleResult(Integer code) {
        if (code.intValue() != 0) {
            Logger.debug("milo", "server error");
        } else {
            Logger.debug("milo", "conv delete success");
        }
    }

    @Override
    public void onSuccess(Object result) {
        handleResult((Integer)result);
    }

    @Override
    public Object doInBackground(Object raw) {
        return parseResult((JSONObject)raw);
    }

    public void onFailed(ApiException exception) {
        Logger.debug("milo", "on fail to delete conv");
    }
}
