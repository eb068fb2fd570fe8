/*
 * Builds the request URLs for the social service as plain strings. Every method except serverUrl
 * prefixes the host from EgameSnsApp.getHost() to a fixed path, then appends query parameters by
 * concatenation. Optional parameters are dropped entirely when they hold their sentinel value, and
 * several methods end with a logging suffix from LogReporter.actionCodeParam or pageCodeParam.
 * setHost keeps defaultHost and ApiRequest's server name in step when the server is switched; the
 * methods themselves send nothing and only return text.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.text.TextUtils;

import cn.egame.terminal.snsforgame.EgameSnsApp;

import java.net.URLEncoder;

public class ApiUrls {

    /**
     * 默认服务器地址
     */
    public static String defaultHost = "http://sns.host.example";

    /**
     * 更新用户数据
     */
    public static String updateInfoUrl() {
        // Ends in '?' with nothing after it, so any parameters have to be appended by the caller.
        return EgameSnsApp.getHost() + "/api/v1/user/update_info.json?";
    }

    /**
     * 获取用户昵称
     * 
     * @param gid
     */
    public static String nicknameUrl(int gid) {
        return EgameSnsApp.getHost() + "/api/v1/user/nickname.json" + "?gid="
                + gid;
    }

    /**
     * 获取用户信息接口
     * 
     * @param uid
     * @param logPageCode
     */
    public static String userInfoUrl(int uid, int logPageCode) {
        // How the pairs are joined and encoded is decided by FormParams.toString, whose result is
        // appended directly after the '?'.
        FormParams params = new FormParams();
        params.put("uid", uid);
        params.put("log_page_code", logPageCode);
        return EgameSnsApp.getHost() + "/api/v2/sns/user/info.json?"
                + params.toString();
    }

    /**
     * 获取用户游戏列表
     * 
     * @param page
     * @param pageSize
     * @param uid
     */
    public static String playedGamesUrl(int page, int pageSize, int uid) {
        String url = "";
        // A uid of -1 means no uid filter, so the parameter is omitted. For example, page=0,
        // pageSize=20, uid=-1 gives ...game.json?page=0&page_size=20, while uid=7 adds &uid=7.
        if (uid == -1) {
            url = "";
        } else {
            url = "&uid=" + uid;
        }

        return EgameSnsApp.getHost() + "/api/v2/sns/user/play/game.json?"
                + "page=" + page + "&page_size=" + pageSize + url;
    }

    /**
     * 列出玩游戏的用户
     * 
     * @param page
     * @param pageSize
     * @param gid
     * @param sex
     * @param cityId
     */
    public static String gameUsersUrl(int page, int pageSize, int gid, int sex,
            int cityId) {
        String sexParam = "";
        // A value of 0 for sex or cityId means no filter and drops that parameter. For example,
        // sex=2 and cityId=0 append only &sex=2 after the gid.
        if (sex == 0) {
            sexParam = "";
        } else {
            sexParam = "&sex=" + sex;
        }
        String cityParam = "";
        if (cityId == 0) {
            cityParam = "";
        } else {
            cityParam = "&city_id=" + cityId;
        }
        return EgameSnsApp.getHost() + "/api/v2/sns/game/user.json?page="
                + page + "&page_size=" + pageSize + "&gid=" + gid + sexParam
                + cityParam;
    }

    /**
     * 发送悄悄话内容
     * 
     * @param fid
     * @param msg
     */
    public static String sendMessageUrl(int fid, String msg) {
        // The message text is encoded with the one-argument URLEncoder.encode, which uses the
        // platform default charset; the integer friend id needs no encoding.
        return EgameSnsApp.getHost() + "/api/v2/sns/msg/send.json?"
                + "friend_id=" + fid + "&msg=" + URLEncoder.encode(msg);
    }

    /**
     * 用户上传最新游戏成绩
     * 
     * @param gid
     * @param score_key
     * @param score
     * @param gameCountSignature
     */
    public static String submitScoreUrl(int gid, String score_key, int score,
            String gameCountSignature) {
        String key = "";
        // A null or empty score_key leaves the parameter out; otherwise the key is appended as
        // given. The signature is URL-encoded, and a fixed action code suffix always comes last.
        if (TextUtils.isEmpty(score_key)) {
            key = "";
        } else {
            key = "&score_key=" + score_key;
        }
        return EgameSnsApp.getHost() + "/api/v2/sns/game/score.json?gid="
                + gid + key + "&score=" + score + "&signature="
                + URLEncoder.encode(gameCountSignature)
                + LogReporter
                        .actionCodeParam(21011);
    }

    /**
     * 提交在线时间
     * 
     * @param onlineTime
     * @param actionCode
     */
    public static String submitTimeUrl(long onlineTime, int actionCode) {
        // The game id comes from EgameSnsApp rather than from a parameter, and the caller's action
        // code is turned into the logging suffix.
        return EgameSnsApp.getHost() + "/api/v2/sns/game/user/submit_time.json"
                + "?online_time=" + onlineTime + "&gid="
                + EgameSnsApp.getGameId()
                + LogReporter.actionCodeParam(actionCode);
    }

    /**
     * 获取游戏内排行榜
     */
    public static String rankUrl(String score_key) {
        // The key is always prefixed with 'mark', so score_key "1" requests score_key=mark1. The
        // page size is fixed at 10.
        return EgameSnsApp.getHost() + "/api/v2/sns/game/rank.json?"
                + "score_key=mark" + score_key + "&page_size=" + 10 + "&gid="
                + EgameSnsApp.getGameId();
    }

    /**
     * 获取用户score_key对应的score成绩信息
     * 
     * @param params
     * @param gid
     */
    public static final String scoreInfoUrl(String params, int gid) {
        // params is appended raw right after the gid value, so it must begin with '&'. For
        // example, "&score_key=x" with gid 5 gives ...?&gid=5&score_key=x; without the '&' the
        // text would merge into the gid value.
        return EgameSnsApp.getHost() + "/api/v2/sns/score/score_info.json?"
                + "&gid=" + gid + params;
    }

    /**
     * 上传图片
     */
    public static String uploadImageUrl() {
        return EgameSnsApp.getHost() + "/api/v2/sns/user/image/upload.json?";
    }

    /**
     * 加好友关系的url
     */
    public static String setFriendshipUrl(int id) {
        return EgameSnsApp.getHost() + "/api/v2/sns/user/friendship/set.json?"
                + "friend_id=" + id
                + LogReporter.actionCodeParam(61007);
    }

    /**
     * 请求服务器列表
     * 
     * @param clientId
     * @param clientSecret
     */
    public static String serverUrl(int clientId, String clientSecret) {
        // Does not go through getHost(), so this URL stays on the fixed host whatever getHost()
        // returns. clientSecret is appended without encoding.
        return "http://sns.host.example/api/v1/sns/server.json?" + "client_id="
                + clientId + "&client_secret=" + clientSecret;
    }

    /**
     * 获取游戏详情的url
     */
    public static String gameDetailUrl(int gid, int logPageCode) {
        // The suffix here comes from pageCodeParam, not actionCodeParam, so this request carries a
        // page code instead of an action code.
        return EgameSnsApp.getHost() + "/api/v2/sns/game/detailinfo.json?"
                + "gid=" + gid
                + LogReporter.pageCodeParam(logPageCode);
    }

    /**
     * 获取开发者游戏信息
     * 
     * @param page
     * @param page_size
     * @param gid
     */
    public static String devGamesUrl(int page, int page_size, int gid) {
        return EgameSnsApp.getHost() + "/api/v2/sns/user/dev/game.json?"
                + "page=" + page + "&page_size=" + page_size + "&gid=" + gid;
    }

    /**
     * 设置位置
     */
    public static String setPositionUrl(String params) {
        // params is appended unchanged, so the caller must build and encode the whole query.
        return EgameSnsApp.getHost() + "/api/v2/sns/position/set.json?"
                + params;
    }

    /**
     * 上传个性宣言
     */
    public static String declarationSetUrl(String declaration, int actionCode) {
        // The declaration text is URL-encoded before the caller's action code suffix is added.
        return EgameSnsApp.getHost() + "/api/v2/sns/pk/declaration/set.json?"
                + "&declaration=" + URLEncoder.encode(declaration)
                + LogReporter.actionCodeParam(actionCode);
    }

    /**
     * 获取所有消息数
     */
    public static String msgTotalCountUrl() {
        return EgameSnsApp.getHost() + "/api/v2/sns/msg/total_count.json?";
    }

    /**
     * 删除好友
     */
    public static String deleteFriendUrl(int fid) {
        return EgameSnsApp.getHost() + "/api/v2/sns/user/friendship/delete.json?"
                + "friend_id=" + fid;
    }

    /**
     * 删除整个消息对话消息
     * 
     * @param threadId
     * @param uid
     */
    public static String deleteMsgInfoUrl(int threadId, int uid) {
        // Shares the delete/info path with deleteMsgUrl, but this variant selects a whole
        // conversation by thread_id and uid.
        return EgameSnsApp.getHost() + "/api/v2/sns/msg/delete/info.json?"
                + "thread_id=" + threadId + "&uid=" + uid;
    }

    /**
     * 确认好友请求
     * 
     * @param fid
     * @param msg_id
     * @param isAgree
     */
    public static String confirmFriendUrl(int fid, int msg_id, int isAgree) {
        // isAgree is sent unchanged as the isagree value, followed by a fixed action code suffix.
        return EgameSnsApp.getHost() + "/api/v2/sns/user/friendship/confirm.json?"
                + "friend_id=" + fid
                + "&msg_id=" + msg_id
                + "&isagree=" + isAgree
                + LogReporter.actionCodeParam(61008);
    }

    /**
     * 获取好友列表
     * 
     * @param params
     */
    public static String friendsUrl(String params) {
        // ContactFragment calls this with "page=0&page_size=500".
        return EgameSnsApp.getHost() + "/api/v2/sns/user/friendship/friends.json?"
                + params;
    }

    /**
     * 获取消息列表
     */
    public static String msgListUrl() {
        return EgameSnsApp.getHost() + "/api/v2/sns/msg/list.json?";
    }

    /**
     * 登录
     * 
     * @param gid
     */
    public static String loginUrl(int gid) {
        // Login always carries the same fixed action code suffix.
        return EgameSnsApp.getHost() + "/api/v2/sns/game/user/login.json?gid="
                + gid
                + LogReporter.actionCodeParam(21009);
    }

    /**
     * 悄悄话详情
     * 
     * @param uid
     * @param thread_id
     */
    public static String msgDetailUrl(int uid, int thread_id) {
        return EgameSnsApp.getHost() + "/api/v2/sns/msg/detail.json?" + "uid=" + uid
                + "&thread_id=" + thread_id;
    }

    /**
     * 获取排位结果接口的URL
     * 
     * @param uid
     * @param checkId
     * @param actionCode
     */
    public static String pkResultUrl(int uid, int checkId, int actionCode) {
        // The game id is taken from EgameSnsApp; only uid, checkId and the action code come from
        // the caller.
        return EgameSnsApp.getHost() + "/api/v2/sns/pk/result.json?" + "&gid="
                + EgameSnsApp.getGameId() + "&uid=" + uid + "&check_id="
                + checkId
                + LogReporter.actionCodeParam(actionCode);
    }

    /**
     * 用户成就墙
     * 
     * @param gid
     * @param uid
     */
    public static String medalListUrl(int gid, int uid) {
        return EgameSnsApp.getHost() + "/api/v2/sns/medal/user/list.json?"
                + "gid=" + gid + "&uid=" + uid;
    }

    /**
     * 删除消息
     * 
     * @param mid
     */
    public static String deleteMsgUrl(int mid) {
        // Same path as deleteMsgInfoUrl, but it sends a fixed content_type of 401 with a single
        // message id.
        return EgameSnsApp.getHost() + "/api/v2/sns/msg/delete/info.json?"
                + "content_type=401" + "&msg_id=" + mid;
    }

    /**
     * 获取标记（成绩）
     */
    public static String markInfoUrl() {
        // Both the score key and the game id are fixed, so this URL takes no arguments.
        return EgameSnsApp.getHost()
                + "/api/v2/sns/game/user/markinfo.json?score_key=mark&gid="
                + EgameSnsApp.getGameId();
    }

    /**
     * 对战开启
     */
    public static String pkStartUrl(int pk_id) {
        return EgameSnsApp.getHost() + "/api/v2/sns/pk/start.json?" + "&scroe="
                + pk_id + "&gid=" + EgameSnsApp.getGameId();
    }

    /**
     * 日志
     */
    public static String logSetUrl() {
        return EgameSnsApp.getHost() + "/api/v2/sns/log/set.json?";
    }

    /**
     * PUSH消息
     */
    public static String msgPushUrl() {
        return EgameSnsApp.getHost() + "/api/v2/sns/msg/msg_push.json?";
    }

    /**
     * 个性宣言
     */
    public static String declarationGetUrl() {
        return EgameSnsApp.getHost() + "/api/v2/sns/pk/declaration/get.json?";
    }

    /**
     * 通讯录上传的url
     */
    public static final String contactUploadUrl() {
        // Unlike most builders here, this one has no trailing '?', so any appended parameters need
        // their own separator.
        return EgameSnsApp.getHost() + "/api/v2/sns/user/contact/upload.json";
    }

    /**
     * 退出排行版的url
     */
    public static final String rankExitUrl() {
        return EgameSnsApp.getHost() + "/api/v2/sns/game/rank/exit.json";
    }

    /**
     * 切换服务器
     * 
     * @param host 重置服务器地址
     * @return 是否重置成功
     */
    public static boolean setHost(String host) {
        boolean changed = false;
        if (!TextUtils.isEmpty(host) && !defaultHost.equals(host)) {
            defaultHost = host;
            ApiRequest.setServer(defaultHost.replace("http://", ""));
            changed = true;
        } else {
            Logger.log("The server is not changed.");
        }
        return changed;
    }

    /**
     * 获取好友相关数量
     */
    public static String friendCountsUrl() {
        return EgameSnsApp.getHost() + "/api/v2/sns/user/friendship/counts.json?";
    }

    /**
     * 注销退出
     * 
     * @param gid
     */
    public static String logoutUrl(int gid) {
        return EgameSnsApp.getHost() + "/api/v2/sns/game/user/logout.json?gid="
                + gid;
    }

    /**
     * 好友
     */
    public static String friendListUrl() {
        return EgameSnsApp.getHost() + "/api/v2/sns/user/friendship/list.json?";
    }

}
