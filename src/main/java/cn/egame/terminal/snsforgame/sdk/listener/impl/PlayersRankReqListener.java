/*
 * Turns the untyped RequestListener callbacks into a rank-list callback: exceptions become
 * onFailed messages and the success result is cast to an ArrayList.
 */
package cn.egame.terminal.snsforgame.sdk.listener.impl;

import cn.egame.terminal.snsforgame.sdk.listener.RequestListener;

import java.util.ArrayList;

public abstract class PlayersRankReqListener implements RequestListener {
    @Override
    public void onException(Exception exception) {
        onFailed(exception.getLocalizedMessage());
    }

    @Override
    public abstract void onFailed(String message);

    public abstract void onSuccess(ArrayList rankList);

    @Override
    public void onSuccess(Object result) {
        // The cast fails with ClassCastException when the result is not an ArrayList; a null
        // result passes through unchanged.
        onSuccess((ArrayList) result);
    }
}
