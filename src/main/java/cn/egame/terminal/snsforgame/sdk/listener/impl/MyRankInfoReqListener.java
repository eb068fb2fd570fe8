/*
 * Adapts the generic RequestListener callbacks to a rank-info result, so a subclass only
 * implements onFailed and onSuccess(RankItem).
 */
package cn.egame.terminal.snsforgame.sdk.listener.impl;

import cn.egame.terminal.snsforgame.sdk.listener.RequestListener;
import cn.egame.terminal.snsforgame.sdk.model.RankItem;

public abstract class MyRankInfoReqListener implements RequestListener {
    @Override
    public void onException(Exception exception) {
        // Any exception is reported as a failure carrying its localized message, which may be
        // null.
        onFailed(exception.getLocalizedMessage());
    }

    @Override
    public abstract void onFailed(String message);

    public abstract void onSuccess(RankItem rankItem);

    @Override
    public void onSuccess(Object result) {
        // The result is cast to RankItem, so a result of any other type throws ClassCastException
        // here.
        onSuccess((RankItem) result);
    }
}
