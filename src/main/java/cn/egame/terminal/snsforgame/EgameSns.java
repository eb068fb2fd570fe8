package cn.egame.terminal.snsforgame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.egame.terminal.snsforgame.activitylisteners.ApiUrls;
import cn.egame.terminal.snsforgame.activitylisteners.GameListRequest;
import cn.egame.terminal.snsforgame.activitylisteners.GameListResult;
import cn.egame.terminal.snsforgame.activitylisteners.HttpClient;
import cn.egame.terminal.snsforgame.activitylisteners.ImageOptions;
import cn.egame.terminal.snsforgame.activitylisteners.InstalledAppCache;
import cn.egame.terminal.snsforgame.activitylisteners.LocationHelper;
import cn.egame.terminal.snsforgame.activitylisteners.OnlineTimeRecorder;
import cn.egame.terminal.snsforgame.activitylisteners.RankRequest;
import cn.egame.terminal.snsforgame.activitylisteners.RankResult;
import cn.egame.terminal.snsforgame.activitylisteners.SnsHandler;
import cn.egame.terminal.snsforgame.internal.activity.GamePlayersActivity;
import cn.egame.terminal.snsforgame.internal.activity.PkActivity;
import cn.egame.terminal.snsforgame.internal.activity.RankListActivity;
import cn.egame.terminal.snsforgame.internal.activity.UserHomeActivity;
import cn.egame.terminal.snsforgame.sdk.listener.impl.MyRankInfoReqListener;
import cn.egame.terminal.snsforgame.sdk.listener.impl.PlayersRankReqListener;
import cn.egame.terminal.snsforgame.sdk.listener.impl.SubmitScoreReqListener;
import cn.egame.terminal.snsforgame.sdk.model.ScoreItem;
import cn.egame.terminal.snsforgame.server.receiver.EgameSnsReceiverManager;
import cn.egame.terminal.snsforgame.server.service.GameService;

/**
 * SDK 对外接口：游戏主 Activity 在 onCreate 中调用 init，在 onResume、onPause 和退出时调用
 * onResume、onPause、exit。提交成绩与查询排行的结果在主线程回调。
 */
public class EgameSns {

    /**
     * 初始化：应用上下文与配置、图片加载、广播接收者、推送服务、定位与城市列表，然后请求服务器配置并登录（消息 101），
     * 再显示浮动菜单（消息 14）
     */
    public static void init(Activity activity) {
        if (EgameSnsApp.getApp() == null) {
            EgameSnsApp.init(activity);
        }
        Context app = EgameSnsApp.getApp();
        ImageOptions.initImageLoader(false);
        InstalledAppCache.refresh(app);
        EgameSnsReceiverManager.register(app);
        GameService.requestStart(app);
        LocationHelper.startLocation(app);
        sendMessage(101, activity);
        sendMessage(14, activity);
    }

    /** 开始记录在线时长，显示浮动菜单 */
    public static void onResume() {
        OnlineTimeRecorder.getInstance().start();
        sendMessage(15, Boolean.TRUE);
    }

    /** 隐藏浮动菜单，停止记录在线时长 */
    public static void onPause() {
        sendMessage(15, Boolean.FALSE);
        OnlineTimeRecorder.getInstance().stop();
    }

    /** 移除菜单，注销广播接收者，停止推送服务 */
    public static void exit() {
        SnsHandler.release();
        EgameSnsReceiverManager.unregister();
        SnsHandler.stopGameService();
    }

    private static void sendMessage(int what, Object obj) {
        SnsHandler handler = SnsHandler.getInstance();
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    /**
     * 提交成绩，成功时 listener 收到服务器返回的原文
     */
    public static void submitScore(int score, SubmitScoreReqListener listener) {
        SnsHandler.submitScore(new ScoreItem(score, ""), listener);
    }

    /**
     * 游戏排行榜的第 page 页（每页 10 条，从 0 开始），成功时 listener 收到 RankItem 列表
     */
    public static void fetchRank(int page, final PlayersRankReqListener listener) {
        HttpClient.getInstance().request(ApiUrls.rankUrl("&page=" + page), new GameListRequest(6) {
            @Override
            public void onSuccess(Object response) {
                GameListResult result = (GameListResult) response;
                if (result.code == 0) {
                    listener.onSuccess(result.items);
                } else {
                    listener.onFailed(String.valueOf(result.code));
                }
            }
        });
    }

    /**
     * 自己在该游戏中的成绩与排名
     */
    public static void fetchMyRankInfo(final MyRankInfoReqListener listener) {
        HttpClient.getInstance().request(ApiUrls.markInfoUrl(), new RankRequest() {
            @Override
            public void onSuccess(Object response) {
                RankResult result = (RankResult) response;
                if (result.code == 0) {
                    listener.onSuccess(result.rank);
                } else {
                    listener.onFailed(String.valueOf(result.code));
                }
            }
        });
    }

    /** 自己的主页 */
    public static void openHomeUI(Context context) {
        Intent intent = new Intent(context, UserHomeActivity.class);
        // 从游戏打开的第一个界面显示关闭按钮
        intent.putExtra("firstone", true);
        startActivity(context, intent);
    }

    /** 本游戏的玩家 */
    public static void openPlayersUI(Context context) {
        startActivity(context, new Intent(context, GamePlayersActivity.class));
    }

    /** PK */
    public static void openPkUI(Context context) {
        startActivity(context, new Intent(context, PkActivity.class));
    }

    /** 排行榜 */
    public static void openRankUI(Context context) {
        startActivity(context, new Intent(context, RankListActivity.class));
    }

    private static void startActivity(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
