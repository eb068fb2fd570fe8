/*
 * Handles the nickname reply after login. On code 0 it may show the welcome flow and stores user
 * id and nickname. It also stores login type and phone unless the session is already high level.
 * Codes -260, -261 and -262 start a new login with the same URL and this handler, so each such
 * reply triggers another attempt.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.EgameSnsApp;

/**
 * Handles login result.
 *
 * @hide
 */
class LoginResultHandler extends NickNameRequest {

    private final String url;

    LoginResultHandler(String url) {
        this.url = url;
    }

    public void onLoginResponse(NickNameResult result) {
        if (result.code == 0) {
            // New users get the first-login dialog; returning users get the rank list for the
            // cached selected city.
            if (EgameSnsApp.isShowWelCome()) {
                if (result.nickName.isNewUser)
                    DialogHelper.showFirstLogin(SnsHandler.mainActivity, result.nickName);
                else {
                    DialogHelper.requestRankList(SnsHandler.mainActivity, true, CacheStore.getSelectedCity().getId());
                }
            }

            EgameSnsApp.setUserId(result.nickName.userId);
            EgameSnsApp.setNickName(result.nickName.nickName);
            if (!AuthSession.isHighLevel(SnsHandler.mainActivity)) {
                AuthSession.setLoginType(EgameSnsApp.getApp(), result.nickName.status);
                AuthSession.setPhone(EgameSnsApp.getApp(), result.nickName.phoneNumber);
            }
        } else if (result.code == -261 ||
                result.code == -260 || result.code == -262) {
            // Log in again for these error codes.
            SnsHandler.loginWithCallback(url, this);
        }
    }

    @Override
    public void onSuccess(Object result) {
        onLoginResponse((NickNameResult) result);
    }

}
