/*
 * Narrows RequestListener for score submission: exceptions are routed to onFailed and the success
 * result reaches onSuccess(String).
 */
package cn.egame.terminal.snsforgame.sdk.listener.impl;

import cn.egame.terminal.snsforgame.sdk.listener.RequestListener;

public abstract class SubmitScoreReqListener implements RequestListener {
    @Override
    public void onException(Exception exception) {
        onFailed(exception.getLocalizedMessage());
    }

    @Override
    public abstract void onFailed(String message);

    public abstract void onSuccess(String response);

    @Override
    public void onSuccess(Object result) {
        // A non-String result throws ClassCastException at this cast.
        onSuccess((String) result);
    }
}
