/*
 * Implemented by RegisterManager's CodeResult, which maps these codes to its own.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

/**
 * PhoneCodeApi 的回调：onSuccess 收到验证码类型，onFailure 收到服务器返回的 code（网络错误为 -1）
 */
public interface ResultCallback {
    void onSuccess(int type);

    void onFailure(int error);
}
