package cn.egame.terminal.snsforgame;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.egame.terminal.snsforgame.activitylisteners.ApiUrls;
import cn.egame.terminal.snsforgame.activitylisteners.AuthSession;

/**
 * 应用上下文与游戏配置（gid、client_id、client_secret 取自 AndroidManifest 的 meta-data），
 * 由 EgameSnsApplication 在应用启动时初始化
 */
public class EgameSnsApp {
    /** 正在下载的游戏，key 为 gid，value 为 DownloadTask */
    public static SparseArray gameDownloadingArray = new SparseArray();
    /** 已下载的游戏，key 为 gid，value 为 apk 路径 */
    public static SparseArray gameDownloadedArray = new SparseArray();

    private static Context app = null;
    private static int gameId = 0;
    private static int clientId = 0;
    private static String clientSecret = null;
    private static boolean showWelcome = true;
    private static int userId = -1;
    private static String nickName = "";

    /**
     * 保存应用上下文并读取 meta-data：EGAME_GAME_ID、EGAME_CLIENT_ID、EGAME_CLIENT_SECRET、EGAME_SHOW_WELCOME
     */
    public static void init(Context context) {
        app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData != null ? info.metaData : new Bundle();
            gameId = meta.getInt("EGAME_GAME_ID");
            clientId = meta.getInt("EGAME_CLIENT_ID");
            clientSecret = meta.getString("EGAME_CLIENT_SECRET");
            showWelcome = meta.getBoolean("EGAME_SHOW_WELCOME", true);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static Context getApp() {
        return app;
    }

    /** 当前服务器地址，ApiUrls.setHost 切换后随之改变 */
    public static String getHost() {
        return ApiUrls.defaultHost;
    }

    public static int getGameId() {
        return gameId;
    }

    public static int getClientId() {
        return clientId;
    }

    public static String getClientSecret() {
        return clientSecret;
    }

    public static boolean isShowWelCome() {
        return showWelcome;
    }

    /** 未设置时取登录会话中保存的 uid */
    public static int getUserId() {
        if (userId == -1 && app != null) {
            String uid = AuthSession.getUid(app);
            if (!TextUtils.isEmpty(uid) && TextUtils.isDigitsOnly(uid)) {
                userId = Integer.parseInt(uid);
            }
        }
        return userId;
    }

    public static void setUserId(int id) {
        userId = id;
    }

    public static String getNickName() {
        return nickName;
    }

    public static void setNickName(String name) {
        nickName = name;
    }
}
