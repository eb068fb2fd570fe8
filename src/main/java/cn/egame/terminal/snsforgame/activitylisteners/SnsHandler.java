/*
 * A main-looper Handler that also serves as the SDK's static hub. Messages 101 and 102 record the
 * main activity from msg.obj, then fetch server config or run auto-login. Message 104 requests
 * game info, 107 refreshes everything, 14 rebuilds the floating menu and shows it later, and 15
 * shows or hides it. Static state is shared with LoginCallback2 and MenuShowTask: the menu, the
 * main activity, and a firstLoad flag that allows a single post-login replay. A score submission
 * sends a URL with ScoreSubmitCallback. On session error codes it goes through loginWithCallback
 * and LoginCallback2, which sync the account before resending.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.internal.widgets.SnsMenuZTop;
import cn.egame.terminal.snsforgame.sdk.listener.impl.SubmitScoreReqListener;
import cn.egame.terminal.snsforgame.sdk.model.ScoreItem;
import cn.egame.terminal.snsforgame.server.service.GameService;

import java.util.HashMap;
import java.util.Set;

/**
 * 用户信息查询、登录、上传等请求的主线程Handler 负责与UI交互
 */
public class SnsHandler extends Handler {
    /**
     * Created lazily by getInstance. release() clears it, so the next getInstance builds a fresh
     * one.
     */
    private static SnsHandler me = null;
    static SnsMenuZTop menu;
    /**
     * Set only from msg.obj of messages 101 and 102; until then key events are dropped and
     * refreshAll skips game info.
     */
    static Activity mainActivity = null;
    /**
     * LoginCallback2 clears it after its first replay.
     */
    static boolean firstLoad = true;

    private SnsHandler() {
        // Bound to the application's main Looper, so handleMessage and posted tasks run on the UI
        // thread whichever thread built the instance.
        super(EgameSnsApp.getApp().getMainLooper());
    }

    public static SnsHandler getInstance() {
        if (me == null) {
            me = new SnsHandler();
        }
        return me;
    }

    /**
     * Any existing menu is removed first, so only one is kept. The new one is shown 800 ms later
     * by MenuShowTask, which shows whatever menu is current at that moment.
     */
    public static void showMenu(Activity activity) {
        if (menu != null) {
            menu.removeMenu();
            menu = null;
        }
        menu = new SnsMenuZTop(activity);
        getInstance().postDelayed(new MenuShowTask(), 800);
    }

    /**
     * 按键事件传递给mainActivity
     *
     * @param event
     */
    public static void dispatchKeyEvent(KeyEvent event) {
        // Events are dropped silently until a 101 or 102 message has set mainActivity.
        if (mainActivity != null) {
            mainActivity.dispatchKeyEvent(event);
        }
    }

    public static void submitScore(ScoreItem scoreItem, SubmitScoreReqListener submitScoreListener) {
        // When the check reports an installed app, submission stops before any request is built,
        // and the listener hears onFailed.
        if (AppUtils.isCheatAppInstalled(EgameSnsApp.getApp())) {
            ToastHelper.showShort("\u5728\u60a8\u7684\u624b\u673a\u4e0a\u68c0\u6d4b\u5230\u53ef\u7591\u5e94\u7528\uff0c\u6210\u7ee9\u65e0\u6cd5\u63d0\u4ea4");
            if (submitScoreListener != null) submitScoreListener.onFailed("cheat app installed");
            return;
        }
        // The URL carries the game id, model and score. It also carries the score's decimal string
        // passed through DesEncrypter.encrypt; for example, score 1200 is sent both as 1200 and as
        // the encrypted form of "1200".
        String url = ApiUrls.submitScoreUrl(EgameSnsApp.getGameId(), scoreItem.getModel(), scoreItem.getScore(),
                DesEncrypter.encrypt(String.valueOf(scoreItem.getScore())));
        // The url is stored in the callback so a relogin can resend the identical request.
        HttpClient.getInstance().request(url, new ScoreSubmitCallback(submitScoreListener, scoreItem, url));
    }
    
    /**
     * 显示／隐藏浮点菜单
     *
     * @param isVisible
     */
    public static void toggleMenu(boolean isVisible) {
        // Ignored while no menu exists, for example before any message 14.
        if (menu != null) {
            if (isVisible) {
                menu.showMenu();
            } else {
                menu.hideMenu();
            }
        }
    }

    public static void syncAccount() {
        // Session cookies are loaded first, so the game status request that follows carries them.
        loadAccountStatus();
        requestGameStatus();
        // The stored uid string is parsed with Integer.valueOf, so a non-numeric uid throws
        // NumberFormatException here.
        int userId = Integer.valueOf(AuthSession.getUid(EgameSnsApp.getApp()));
        // When the account differs from the cached user id, the city is reset before the new id is
        // stored.
        if (EgameSnsApp.getUserId() != userId) {
            LocationHelper.onCityChanged("");
            EgameSnsApp.setUserId(userId);
        }
        GameService.requestChangeToken();
    }

    static void loginWithCallback(final String key, AsyncCallback2 asyncCallback) {
        // Clearing the stored session first makes the login start fresh. key is the url that
        // LoginCallback2 may resend.
        AuthSession.clearSession(EgameSnsApp.getApp());

        // 以从应用内读取的客户端标识进行认证
        LoginRequest loginRequest = new LoginRequest(EgameSnsApp.getApp(), "" + EgameSnsApp.getClientId(), EgameSnsApp
                .getClientSecret(), "10120102");
        loginRequest.login(new LoginCallback2(asyncCallback, key));
    }

    public static void loadAccountStatus() {
        HashMap<String, String> cookieMap = RequestParamBuilder.getAccessParams(EgameSnsApp.getApp());
        Set<String> keySet = cookieMap.keySet();
        // Each access parameter becomes a cookie on the shared HttpClient, so requests sent
        // afterwards carry the session.
        for (String key : keySet) {
            HttpClient.getInstance().addCookie(key, cookieMap.get(key));
        }

        Logger.info("SNS_SDK", "Account Status: " + AuthSession.getLoginType(EgameSnsApp.getApp()) 
                + "\nAccount isHighLevel: " + AuthSession.isHighLevel(EgameSnsApp.getApp()));

        HandlerRegistry.dispatchWhat(4, 10000);
    }

    public static void stopGameService() {
        GameService.requestStop();
    }

    /**
     * 若有未提交成功的成绩且已登录，则重新提交
     */
    public static void submitPendingScore() {
        // Resends only when a cached score exists and the token is valid. Cached scores are merged
        // into a fresh ScoreItem, and no listener is told the outcome; a failed resend is cached
        // again by ScoreSubmitCallback.
        if (CacheStore.hasCachedScore() && AuthSession.getToken(EgameSnsApp.getApp()).isValid()) {
            submitScore(CacheStore.mergeCachedScore(new ScoreItem(0, "")), null);
        }
    }

    public static void release() {
        // Removes the menu and drops both the menu and the singleton. mainActivity and firstLoad
        // are left as they are.
        if (menu != null) {
            menu.removeMenu();
        }
        menu = null;
        me = null;
    }

    private static void requestConfig() {
        String url = ApiUrls.serverUrl(EgameSnsApp.getClientId(), EgameSnsApp.getClientSecret());
        // The config request gets one retry and 5000 ms read and connect timeouts, and
        // ServerSwitchCallback receives the reply.
        ApiRequest2 apiRequest2 = new RequestBuilder().setRetryCount(1).setReadTimeout(5000)
                .setConnectTimeout(5000).build();
        HttpClient.getInstance().request(url, apiRequest2, new ServerSwitchCallback());
    }

    static void autoLogin() {
        // A valid token skips login: the cookie is set and all is refreshed. Otherwise the result goes to
        // SdkEventListener.
        if (AuthSession.getToken(EgameSnsApp.getApp()).isValid()) { // 检查是否已经登录
            // Runs before refreshAll, so the refresh requests carry the session cookies.
            loadAccountStatus();
            refreshAll();
        } else {
            // 以从应用内读取的客户端标识进行认证
            LoginRequest loginRequest = new LoginRequest(EgameSnsApp.getApp(), "" + EgameSnsApp.getClientId(), EgameSnsApp
                    .getClientSecret(), "10120102");
            // The login result is handled by SdkEventListener rather than here.
            loginRequest.login(new SdkEventListener());
        }
    }

    private static void requestGameInfo() {
        String url = ApiUrls.nicknameUrl(EgameSnsApp.getGameId());
        HttpClient.getInstance().request(url, new LoginResultHandler(url));
    }

    static void refreshAll() {
        // Game info is skipped when there is no main activity, but status, rank, online time and
        // pending scores are still sent.
        if (mainActivity != null) {
            requestGameInfo();
        } else {
            Logger.info("SNS_SDK", "Sth is wrong with mainActivity. We can't get it.");
        }
        requestGameStatus();
        requestRankInfo();
        OnlineTimeRecorder.getInstance().submitOnlineTime();
        submitPendingScore();
    }

    /**
     * 请求用户该游戏的排名信息及总的排名信息
     */
    static void requestRankInfo() {
        String url = ApiUrls.gameDetailUrl(EgameSnsApp.getGameId(), -1);
        HttpClient.getInstance().request(url, new GameInfoResultHandler());
    }

    /**
     * 请求用户游戏状态
     */
    private static void requestGameStatus() {
        String url = ApiUrls.loginUrl(EgameSnsApp.getGameId());
        // Sent with no callback, so nothing here handles the reply.
        HttpClient.getInstance().request(url);
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 14 casts msg.obj to Activity. Message 15 unboxes it as Boolean, so a 15 message
        // with a null obj throws NullPointerException.
        switch (msg.what) {
            case 101:
                // A null obj keeps the activity stored earlier; the request still runs.
                if (msg.obj != null) {
                    mainActivity = (Activity) msg.obj;
                }
                requestConfig();
                break;
            case 102:
                if (msg.obj != null) {
                    mainActivity = (Activity) msg.obj;
                }
                autoLogin();
                break;
            case 104:
                requestGameInfo();
                break;
            case 107:
                refreshAll();
                break;
            case 14: // 启动菜单数据请求，延时显示菜单
                showMenu((Activity) msg.obj);
                break;
            case 15: // 菜单显示与隐藏
                toggleMenu((Boolean) msg.obj);
                break;
            default:
                break;
        }
    }
}
