/*
 * Stand-in server (see StandInServer): endpoints for a player's home, profile, avatar upload, city, game card (profile screens).
 * A user's city and province (ids and names), birthday, declaration and avatar are kept in the user record
 * (s.users) under the API's keys; friendships come from SocialEndpoints, PK counts from RankEndpoints.
 */
package standin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

class ProfileEndpoints {
    /** The user keys that user/info.json sends. */
    static final String[] USER_KEYS = { "id", "nickname", "head_url", "phone", "sex", "province", "city", "birthday",
            "declaration", "status", "name", "email" };

    static final String[] LEVELS = { "王者", "高手", "达人", "新秀", "菜鸟" };

    private static final AtomicInteger uploads = new AtomicInteger();

    static void register(final StandInServer s) {
        // uid -1 (or none) is the asker; isFriend says whether the asker counts the user as a friend.
        s.on("/api/v2/sns/user/info.json", new StandInServer.Endpoint() {
            public Object handle(Request r) throws Exception {
                JSONObject asker = s.userOf(r);
                JSONObject user = target(s, r, asker);
                if (user == null) {
                    return StandInServer.answer(asker == null ? -260 : -404, null);
                }
                JSONObject info = new JSONObject();
                for (String key : USER_KEYS) {
                    if (user.has(key)) {
                        info.put(key, user.get(key));
                    }
                }
                info.put("age", age(user.optString("birthday")));
                boolean friend = asker != null && SocialEndpoints.areFriends(s, asker.getInt("id"), user.getInt("id"));
                info.put("isFriend", friend ? 1 : 0).put("sendMsgFlag", friend ? 1 : 0);
                return StandInServer.answer(0, info);
            }
        });
        // The games a user played, last played first; page counts from 0, main.page is the number of pages,
        // ref_score (absent when none) holds the user's best score per game as "g_<gid>".
        s.on("/api/v2/sns/user/play/game.json", new StandInServer.Endpoint() {
            public Object handle(Request r) throws Exception {
                JSONObject user = target(s, r, s.userOf(r));
                if (user == null) {
                    return StandInServer.answer(-260, null);
                }
                final int uid = user.getInt("id");
                final Map<Integer, Long> played = s.played.get(uid);
                List<Integer> gids = new ArrayList<Integer>();
                if (played != null) {
                    for (Integer gid : played.keySet()) {
                        if (s.games.containsKey(gid)) {
                            gids.add(gid);
                        }
                    }
                    Collections.sort(gids, new Comparator<Integer>() {
                        public int compare(Integer a, Integer b) {
                            return played.get(b).compareTo(played.get(a));
                        }
                    });
                }
                int page = r.intParam("page", 0);
                int size = Math.max(1, r.intParam("page_size", 10));
                JSONArray content = new JSONArray();
                JSONObject refScore = new JSONObject();
                for (int i = page * size; i < gids.size() && i < (page + 1) * size; i++) {
                    int gid = gids.get(i);
                    JSONObject g = s.games.get(gid);
                    content.put(new JSONObject().put("gid", gid).put("name", g.optString("gameName"))
                            .put("icon_url", g.optString("gameHeadPicPath")).put("download_url", g.optString("downloadPath"))
                            .put("tag", g.optString("label")).put("size", g.optInt("fileSize"))
                            .put("count_user", players(s, gid)).put("package_name", g.optString("packageName"))
                            .put("provider", g.optString("provider")));
                    Integer best = s.scoresOf(gid).get(uid);
                    if (best != null) {
                        refScore.put("g_" + gid, new JSONObject().put("rankScore", best).put("rankModelId", gid));
                    }
                }
                int pages = (gids.size() + size - 1) / size;
                // visits: first pages asked for this user's home
                int visits = 0;
                for (Request q : s.requests) {
                    if (q.path.equals(r.path) && q.intParam("page", 0) == 0) {
                        JSONObject seen = target(s, q, s.userOf(q));
                        if (seen != null && seen.optInt("id") == uid) {
                            visits++;
                        }
                    }
                }
                JSONObject main = new JSONObject().put("page", pages).put("pageCount", pages).put("total", gids.size())
                        .put("count_click", visits).put("count_visitor", visits).put("content", content);
                return StandInServer.answer(0, new JSONObject().put("main", main).put("ref_score", refScore.length() == 0 ? null : refScore));
            }
        });
        // Multipart: access_token, file_type and the picture as "img". The picture is served at the URL
        // answered in ext[0], which becomes the user's head_url.
        s.on("/api/v2/sns/user/image/upload.json", new StandInServer.Endpoint() {
            public Object handle(Request r) throws Exception {
                JSONObject user = s.userOf(r);
                byte[] img = r.files.get("img");
                if (user == null) {
                    return StandInServer.answer(-260, new JSONArray());
                }
                if (img == null || img.length == 0) {
                    return StandInServer.answer(-1, new JSONArray());
                }
                String url = s.putFile("/files/avatars/" + user.getInt("id") + "_" + uploads.incrementAndGet() + ".jpg", img);
                user.put("head_url", url);
                return StandInServer.answer(0, new JSONArray().put(url));
            }
        });
        // The user's city: ids and names (latitude and longitude arrive Base64-encoded).
        s.on("/api/v2/sns/position/set.json", new StandInServer.Endpoint() {
            public Object handle(Request r) throws Exception {
                JSONObject user = s.userOf(r);
                if (user == null) {
                    return StandInServer.answer(-260, null);
                }
                String cityName = r.param("city_name");
                if (cityName == null || cityName.length() == 0 || r.intParam("city_id", 0) == 0) {
                    return StandInServer.answer(-1, null);
                }
                user.put("city_id", r.intParam("city_id", 0)).put("city", cityName)
                        .put("province_id", r.intParam("province_id", 0)).put("province", r.param("province_name"));
                if (r.param("latitude") != null && r.param("longitude") != null) {
                    user.put("latitude", decode(r.param("latitude"))).put("longitude", decode(r.param("longitude")));
                }
                return StandInServer.answer(0, null);
            }
        });
        // A user's card for a game (uid absent: the asker): the game, play time and logins, the user, the rank
        // among the game's scores, a level from the rank and the PK tallies.
        s.on("/api/v2/sns/score/score_info.json", new StandInServer.Endpoint() {
            public Object handle(Request r) throws Exception {
                JSONObject user = target(s, r, s.userOf(r));
                int gid = r.intParam("gid", 0);
                JSONObject game = s.games.get(gid);
                if (user == null || game == null) {
                    return StandInServer.answer(user == null ? -260 : -404, null);
                }
                int uid = user.getInt("id");
                JSONObject refGames = new JSONObject().put("gameId", gid).put("gameName", game.optString("gameName"))
                        .put("gameHeadPicPath", game.optString("gameHeadPicPath"))
                        .put("introduction", game.optString("introduction"))
                        .put("downloadPath", game.optString("downloadPath")).put("rankUnit", "分")
                        .put("gameShortPicPath", game.optJSONArray("gameShortPicPath"));
                JSONObject main = new JSONObject().put("onlineTime", user.optLong("online_time"))
                        .put("loginCounts", logins(s, uid, gid));
                JSONObject refUsers = new JSONObject().put("head_url", user.optString("head_url"))
                        .put("nickname", user.optString("nickname")).put("sex", user.optInt("sex"))
                        .put("province", user.optString("province")).put("city", user.optString("city"));
                List<Integer> ranked = ranked(s, gid);
                int rank = ranked.indexOf(uid) + 1;
                int level = level(rank, ranked.size());
                Integer best = s.scoresOf(gid).get(uid);
                JSONObject card = new JSONObject().put("ref_games", refGames).put("main", main)
                        .put("ref_users", refUsers).put("count_rank", rank == 0 ? "-" : String.valueOf(rank))
                        .put("count_total", String.valueOf(ranked.size())).put("rank_level", level)
                        .put("rank_score", best == null ? 0 : best).put("game_reviews", LEVELS[level - 1]);
                return StandInServer.answer(0, RankEndpoints.putPkCounts(s, gid, uid, card));
            }
        });
        // Eight entries: the gold, silver and copper crowns (1st to 3rd of the game's rank now), then
        // PK expert (PK wins), PK king (one per 10 wins), faithful player (one per 10 logins), last place
        // (last of the rank) and playing chicken (PK losses). None for a user with no score and no login in the game.
        s.on("/api/v2/sns/medal/user/list.json", new StandInServer.Endpoint() {
            public Object handle(Request r) throws Exception {
                JSONObject user = target(s, r, s.userOf(r));
                if (user == null) {
                    return StandInServer.answer(-260, null);
                }
                int uid = user.getInt("id");
                int gid = r.intParam("gid", 0);
                List<Integer> ranked = ranked(s, gid);
                int rank = ranked.indexOf(uid) + 1;
                if (rank == 0 && logins(s, uid, gid) == 0) {
                    return StandInServer.answer(0, new JSONArray());
                }
                int[] pk = RankEndpoints.countsOf(s, gid, uid);
                int win;
                int fail;
                synchronized (pk) {
                    win = pk[0];
                    fail = pk[2];
                }
                JSONArray medals = new JSONArray();
                medals.put(medal(gid, uid, rank == 1 ? 1 : 0, "金冠：排行榜第一名", "gold_crown", "crown"));
                medals.put(medal(gid, uid, rank == 2 ? 1 : 0, "银冠：排行榜第二名", "silver_crown", "crown"));
                medals.put(medal(gid, uid, rank == 3 ? 1 : 0, "铜冠：排行榜第三名", "copper_crown", "crown"));
                medals.put(medal(gid, uid, win, "PK达人：每赢一场PK获得一枚", "pk_daren", "medal"));
                medals.put(medal(gid, uid, win / 10, "PK之王：每赢十场PK获得一枚", "pk_king", "medal"));
                medals.put(medal(gid, uid, logins(s, uid, gid) / 10, "忠实玩家：每登录游戏十次获得一枚", "faithful_player", "medal"));
                medals.put(medal(gid, uid, rank > 1 && rank == ranked.size() ? 1 : 0, "老末：排行榜最后一名", "lamor", "medal"));
                medals.put(medal(gid, uid, fail, "打酱油：每输一场PK获得一枚", "playing_chicken", "medal"));
                return StandInServer.answer(0, medals);
            }
        });
    }

    /** The user that "uid" names, or the asker when uid is absent or -1. */
    static JSONObject target(StandInServer s, Request r, JSONObject asker) {
        int uid = r.intParam("uid", -1);
        return uid == -1 ? asker : s.users.get(uid);
    }

    /** Whole years since a "y-M-d" birthday, 0 without one. */
    static int age(String birthday) {
        try {
            Calendar born = Calendar.getInstance();
            born.setTime(new SimpleDateFormat("yyyy-M-d").parse(birthday));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
                age--;
            }
            return Math.max(age, 0);
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Users with a score in the game, best first. */
    static List<Integer> ranked(final StandInServer s, int gid) {
        final Map<Integer, Integer> scores = s.scoresOf(gid);
        List<Integer> ids = new ArrayList<Integer>(scores.keySet());
        Collections.sort(ids, new Comparator<Integer>() {
            public int compare(Integer a, Integer b) {
                int c = scores.get(b) - scores.get(a);
                return c != 0 ? c : a - b;
            }
        });
        return ids;
    }

    /** 1 (top tenth) to 5 (bottom fifth, or no score). */
    static int level(int rank, int total) {
        if (rank == 0) {
            return 5;
        }
        double share = rank / (double) total;
        return share <= 0.1 ? 1 : share <= 0.3 ? 2 : share <= 0.5 ? 3 : share <= 0.8 ? 4 : 5;
    }

    static int players(StandInServer s, int gid) {
        int n = 0;
        for (Map<Integer, Long> games : s.played.values()) {
            if (games.containsKey(gid)) {
                n++;
            }
        }
        return n;
    }

    /** How often the user logged in to the game (game/user/login.json). */
    static int logins(StandInServer s, int uid, int gid) {
        int n = 0;
        for (Request q : s.requests) {
            if (q.path.equals("/api/v2/sns/game/user/login.json") && q.intParam("gid", 0) == gid) {
                JSONObject u = s.userOf(q);
                if (u != null && u.optInt("id") == uid) {
                    n++;
                }
            }
        }
        return n;
    }

    static JSONObject medal(int gid, int uid, int count, String remark, String type, String parent) throws Exception {
        return new JSONObject().put("gId", gid).put("uId", uid).put("count", count).put("remark", remark)
                .put("medal_type", type).put("parent_type", parent);
    }

    static String decode(String base64) {
        try {
            return new String(java.util.Base64.getMimeDecoder().decode(base64), "UTF-8");
        } catch (Exception e) {
            return base64;
        }
    }
}
