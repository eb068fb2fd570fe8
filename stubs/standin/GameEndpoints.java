/*
 * Stand-in server (see StandInServer): endpoints for score, rank, markinfo, game login, game detail of
 * this game, online time and logs (core). Ranks come from the scores submitted; the city variant
 * counts the players whose "city_id" is the one asked, the friend variant the asker and the friends
 * that SocialEndpoints keeps.
 */
package standin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONArray;
import org.json.JSONObject;

class GameEndpoints {
    static final int PAGE_SIZE = 10;

    static void register(final StandInServer s) {
        // The signature must decrypt (DES/CBC, key = the IMEI of the "param" cookie) to the score.
        s.on("/api/v2/sns/game/score.json", new StandInServer.Endpoint() {
            public Object handle(Request r) throws Exception {
                JSONObject user = s.userOf(r);
                if (user == null) {
                    return StandInServer.answer(-260, null);
                }
                String score = r.param("score");
                String imei = imeiOf(r);
                if (score == null || imei == null || !score.equals(decrypt(r.param("signature"), imei))) {
                    return StandInServer.answer(-301, null);
                }
                int uid = user.getInt("id");
                int gid = r.intParam("gid", 0);
                Map<Integer, Integer> scores = s.scoresOf(gid);
                Integer best = scores.get(uid);
                if (best == null || best < Integer.parseInt(score)) {
                    scores.put(uid, Integer.parseInt(score));
                }
                s.play(uid, gid);
                return StandInServer.answer(0, new JSONObject().put("score", scores.get(uid)));
            }
        });
        // page counts from 0; ext.page and ext.pageCount are the number of pages.
        s.on("/api/v2/sns/game/rank.json", new StandInServer.Endpoint() {
            public Object handle(Request r) throws Exception {
                JSONObject user = s.userOf(r);
                int gid = r.intParam("gid", 0);
                List<Integer> ranked = ranked(s, r, gid, user);
                int page = r.intParam("page", 0);
                int size = r.intParam("page_size", PAGE_SIZE);
                JSONArray content = new JSONArray();
                for (int i = page * size; i < ranked.size() && i < (page + 1) * size; i++) {
                    content.put(rankItem(s, gid, ranked.get(i), i + 1, ranked.size(), r));
                }
                int pages = (ranked.size() + size - 1) / size;
                return StandInServer.answer(0, new JSONObject().put("page", pages).put("pageCount", pages)
                        .put("total", ranked.size()).put("content", content));
            }
        });
        // The asker's own entry: rank_type 2 for the whole game or friends, 3 for a city.
        s.on("/api/v2/sns/game/user/markinfo.json", new StandInServer.Endpoint() {
            public Object handle(Request r) throws Exception {
                JSONObject user = s.userOf(r);
                if (user == null) {
                    return StandInServer.answer(-260, new JSONObject());
                }
                int gid = r.intParam("gid", 0);
                int uid = user.getInt("id");
                List<Integer> ranked = ranked(s, r, gid, user);
                int rank = ranked.indexOf(uid) + 1;
                return StandInServer.answer(0, RankEndpoints.putPkCounts(s, gid, uid, rankItem(s, gid, uid, rank, ranked.size(), r)));
            }
        });
        s.on("/api/v2/sns/game/user/login.json", new StandInServer.Endpoint() {
            public Object handle(Request r) throws Exception {
                JSONObject user = s.userOf(r);
                if (user == null) {
                    return StandInServer.answer(-260, null);
                }
                s.play(user.getInt("id"), r.intParam("gid", 0));
                return StandInServer.answer(0, null);
            }
        });
        s.on("/api/v2/sns/game/detailinfo.json", new StandInServer.Endpoint() {
            public Object handle(Request r) throws Exception {
                int gid = r.intParam("gid", 0);
                JSONObject game = s.games.get(gid);
                if (game == null) {
                    return StandInServer.answer(-404, null);
                }
                return StandInServer.answer(0, new JSONObject(game.toString()).put("play_users", ProfileEndpoints.players(s, gid)));
            }
        });
        // online_time in ms, added to the user's "online_time".
        s.on("/api/v2/sns/game/user/submit_time.json", new StandInServer.Endpoint() {
            public Object handle(Request r) throws Exception {
                JSONObject user = s.userOf(r);
                if (user == null) {
                    return StandInServer.answer(-260, null);
                }
                long time = Long.parseLong(r.param("online_time"));
                user.put("online_time", user.optLong("online_time") + time);
                return StandInServer.answer(0, null);
            }
        });
        s.on("/api/v2/sns/log/set.json", new StandInServer.Endpoint() {
            public Object handle(Request r) {
                return StandInServer.answer(0, null);
            }
        });
    }

    /** User ids with a score in the asked scope (city, friends or all), best first. */
    static List<Integer> ranked(StandInServer s, Request r, int gid, JSONObject user) {
        final Map<Integer, Integer> scores = s.scoresOf(gid);
        List<Integer> ids = new ArrayList<Integer>();
        int cityId = r.intParam("city_id", 0);
        Set<Integer> friends = null;
        if ("1".equals(r.param("is_friend")) && user != null) {
            friends = SocialEndpoints.friendsOf(s, user.optInt("id"));
        }
        for (Integer uid : scores.keySet()) {
            JSONObject u = s.users.get(uid);
            if (u == null) {
                continue;
            }
            if ("1".equals(r.param("is_city")) && u.optInt("city_id") != cityId) {
                continue;
            }
            if ("1".equals(r.param("is_friend"))
                    && (user == null || (uid != user.optInt("id") && (friends == null || !friends.contains(uid))))) {
                continue;
            }
            ids.add(uid);
        }
        Collections.sort(ids, new Comparator<Integer>() {
            public int compare(Integer a, Integer b) {
                int c = scores.get(b) - scores.get(a);
                return c != 0 ? c : a - b;
            }
        });
        return ids;
    }

    /** RankItem keys for a user's entry (score 0 and rank 0 when the user has no score). */
    static JSONObject rankItem(StandInServer s, int gid, int uid, int rank, int total, Request r) throws Exception {
        JSONObject u = s.users.get(uid);
        Integer score = s.scoresOf(gid).get(uid);
        boolean city = "1".equals(r.param("is_city"));
        return new JSONObject().put("id", uid).put("gid", gid).put("nickname", u == null ? "" : u.optString("nickname"))
                .put("head_url", u == null ? "" : u.optString("head_url")).put("gender", u == null ? 0 : u.optInt("sex"))
                .put("phone", u == null ? "" : u.optString("phone")).put("declaration", u == null ? "" : u.optString("declaration"))
                .put("score", score == null ? 0 : score).put("count_rank", rank).put("count_all", total)
                .put("rank_type", city ? 3 : 2).put("rank_unit", "分").put("remainDay", msToSettlement());
    }

    /** Milliseconds until the weekly rank is settled (next Monday, 0:00). */
    static long msToSettlement() {
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        int days = (Calendar.MONDAY - c.get(Calendar.DAY_OF_WEEK) + 7) % 7;
        c.add(Calendar.DAY_OF_MONTH, days == 0 ? 7 : days);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() - now;
    }

    static String imeiOf(Request r) {
        String cookie = r.cookie("param");
        return cookie == null ? null : Request.parseQuery(cookie).get("imei");
    }

    static String decrypt(String signature, String imei) {
        try {
            byte[] iv = new byte[] { 0x0b, 0x0c, 0x0d, 0x0e, 0x0f, 0x10, 0x11, 0x12 };
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(imei.getBytes("UTF-8"))),
                    new IvParameterSpec(iv));
            return new String(cipher.doFinal(android.util.Base64.decode(signature, 0)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
