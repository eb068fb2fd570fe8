/*
 * Second stage of a password login, running after LoginCallback has saved the token. It receives
 * the user-info reply and reports any failure with the login response's code. On success it copies
 * status, phone, id and nickname into AuthSession, then calls onLoginSuccess.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

class UserInfoFetchCallback implements UserInfoCallback {
    final LoginCallback loginCallback;
    private final LoginListener listener;

    UserInfoFetchCallback(LoginCallback loginCallback, LoginListener listener) {
        this.loginCallback = loginCallback;
        this.listener = listener;
    }

    @Override
    public void onTokenInvalid() {
        listener.onLoginFailed(new AuthException("onTokenInvalid"), loginCallback.code);
    }

    @Override
    public void onError(AuthException error) {
        listener.onLoginFailed(error, loginCallback.code);
    }

    @Override
    public void onErrorMessage(String message) {
        listener.onLoginFailed(new AuthException(message), loginCallback.code);
    }

    @Override
    public void onUserInfo(String response) {
        // A response that cannot be parsed is passed on as the error message itself.
        UserInfo user = UserInfoLoader.parseUserInfo(response);

        if (user == null) {
            onErrorMessage(response);
            return;
        }

        // Status is stored before the phone, so a status of 2 with an empty phone ends as login
        // type 0 through setPhone.
        AuthSession.setLoginType(loginCallback.request.context, user.status);
        AuthSession.setPhone(loginCallback.request.context, user.phone);
        // A missing id is stored as the string "-1".
        AuthSession.setUid(loginCallback.request.context, user.id + "");
        AuthSession.setNickname(loginCallback.request.context, user.nickname);

        listener.onLoginSuccess();
    }
}
