/*
 * Callback for public requests that is answered with a result, a failure message or an exception.
 */
package cn.egame.terminal.snsforgame.sdk.listener;

/**
 * 对外接口的请求回调
 */
public interface RequestListener {
    void onSuccess(Object result);

    void onFailed(String message);

    void onException(Exception exception);
}
