/*
 * Stand-in server (see StandInServer): endpoints for city and friend ranks, PK, declarations, players of this game (rankings).
 * The city and friend variants of game/rank.json and game/user/markinfo.json are served by GameEndpoints. Here:
 * a user's declaration (users' "declaration"), PK opponents and results (win/draw/fail counts per game kept under
 * state "pk_counts", starts under state "pk_checks") and the players of a game (who played it or has a score there),
 * filtered by the users' "sex" and "city_id".
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class RankEndpoints {
    /** Opponents one pk/start offers at most. */
    static final int PK_OPPONENTS = 10;

    /** One pk/start: who asked, for which game, and the opponents offered. */
    static class PkCheck {
        final int uid;
        final int gid;
        final Set<Integer> opponents = new HashSet<Integer>();

        PkCheck(int uid, int gid) {
            this.uid = uid;
            this.gid = gid;
        }
    }

    static void register(final StandInServer s) {
        // The declaration is the user's own (no game): the PK screen and the game card set it, the
        // rank items and the user info show it.
        s.on("/api/v2/sns/pk/declaration/set.json", new StandInServer.Endpoint() {
            public Object handle(Request r) throws Exception {
                JSONObject user = s.userOf(r);
                if (user == null) {
                    return StandInServer.answer(-260, null);
                }
                // The app encodes the text twice (ApiUrls.declarationSetUrl encodes an encoded text).
                String declaration = r.param("declaration") == null ? null : Request.decode(r.param("declaration"));
                if (declaration == null || declaration.trim().length() == 0) {
                    return StandInServer.answer(-1, null);
                }
                user.put("declaration", declaration.trim());
                return StandInServer.answer(0, null);
            }
        });
        // ext is the text itself, "" when none was set.
        s.on("/api/v2/sns/pk/declaration/get.json", new StandInServer.Endpoint() {
            public Object handle(Request r) throws Exception {
                JSONObject user = s.userOf(r);
                if (user == null) {
                    return StandInServer.answer(-260, null);
                }
                return StandInServer.answer(0, user.optString("declaration", ""));
            }
        });
        // The other players of the game, the closest score to the asker's first.
        s.on("/api/v2/sns/pk/start.json", new StandInServer.Endpoint() {
            public Object handle(Request r) throws Exception {
                JSONObject user = s.userOf(r);
                if (user == null) {
                    return StandInServer.answer(-260, null);
                }
                final int gid = r.intParam("gid", 0);
                int uid = user.getInt("id");
                final int mine = scoreOf(s, gid, uid);
                List<Integer> ids = playersOf(s, gid);
                ids.remove(Integer.valueOf(uid));
                Collections.sort(ids, new Comparator<Integer>() {
                    public int compare(Integer a, Integer b) {
                        int c = Math.abs(scoreOf(s, gid, a) - mine) - Math.abs(scoreOf(s, gid, b) - mine);
                        return c != 0 ? c : a - b;
                    }
                });
                Map<Integer, PkCheck> checks = checksOf(s);
                int checkId;
                PkCheck check = new PkCheck(uid, gid);
                synchronized (checks) {
                    checkId = checks.size() + 1;
                    checks.put(checkId, check);
                }
                JSONArray main = new JSONArray();
                for (int i = 0; i < ids.size() && i < PK_OPPONENTS; i++) {
                    check.opponents.add(ids.get(i));
                    main.put(pkItem(s, gid, ids.get(i)));
                }
                return StandInServer.answer(0, new JSONObject().put("check_id", checkId).put("main", main));
            }
        });
        // flag 1 win, 0 tie, -1 loss by the two best scores; the asker's count goes up by one.
        s.on("/api/v2/sns/pk/result.json", new StandInServer.Endpoint() {
            public Object handle(Request r) throws Exception {
                JSONObject user = s.userOf(r);
                if (user == null) {
                    return StandInServer.answer(-260, null);
                }
                int uid = user.getInt("id");
                int opponent = r.intParam("uid", 0);
                PkCheck check = checksOf(s).get(r.intParam("check_id", 0));
                if (check == null || check.uid != uid || !check.opponents.contains(opponent)) {
                    return StandInServer.answer(-1, null);
                }
                int mine = scoreOf(s, check.gid, uid);
                int theirs = scoreOf(s, check.gid, opponent);
                int flag = mine > theirs ? 1 : (mine == theirs ? 0 : -1);
                int[] counts = countsOf(s, check.gid, uid);
                synchronized (counts) {
                    counts[flag == 1 ? 0 : (flag == 0 ? 1 : 2)]++;
                }
                JSONObject ext = putPkCounts(s, check.gid, uid, new JSONObject().put("flag", flag));
                return StandInServer.answer(0, ext.put("main", pkItem(s, check.gid, opponent)));
            }
        });
        // page counts from 0; sex 1/2 and city_id filter when given and not 0; the last played first.
        s.on("/api/v2/sns/game/user.json", new StandInServer.Endpoint() {
            public Object handle(Request r) throws Exception {
                final int gid = r.intParam("gid", 0);
                int sex = r.intParam("sex", 0);
                int cityId = r.intParam("city_id", 0);
                List<Integer> ids = new ArrayList<Integer>();
                for (Integer uid : playersOf(s, gid)) {
                    JSONObject u = s.users.get(uid);
                    if ((sex == 0 || u.optInt("sex") == sex) && (cityId == 0 || u.optInt("city_id") == cityId)) {
                        ids.add(uid);
                    }
                }
                Collections.sort(ids, new Comparator<Integer>() {
                    public int compare(Integer a, Integer b) {
                        int c = Long.valueOf(playedAt(s, gid, b)).compareTo(playedAt(s, gid, a));
                        return c != 0 ? c : a - b;
                    }
                });
                int page = r.intParam("page", 0);
                int size = Math.max(1, r.intParam("page_size", 20));
                JSONArray content = new JSONArray();
                for (int i = page * size; i < ids.size() && i < (page + 1) * size; i++) {
                    JSONObject u = s.users.get(ids.get(i));
                    content.put(new JSONObject().put("id", ids.get(i)).put("name", u.optString("name"))
                            .put("nickname", u.optString("nickname")).put("head_url", u.optString("head_url"))
                            .put("sex", u.optInt("sex")).put("birthday", u.optString("birthday"))
                            .put("province", u.optString("province")).put("city", u.optString("city"))
                            .put("phone", u.optString("phone")).put("time", playedAt(s, gid, ids.get(i))));
                }
                int pages = (ids.size() + size - 1) / size;
                JSONObject main = new JSONObject().put("total", ids.size()).put("page", pages).put("pageCount", pages)
                        .put("content", content);
                return StandInServer.answer(0, new JSONObject().put("main", main));
            }
        });
    }

    /**
     * Puts the user's PK counts of a game (win, draw, fail) into a JSON object and returns it: for
     * markinfo and the score card.
     */
    static JSONObject putPkCounts(StandInServer s, int gid, int uid, JSONObject json) throws Exception {
        int[] counts = countsOf(s, gid, uid);
        synchronized (counts) {
            return json.put("win", counts[0]).put("draw", counts[1]).put("fail", counts[2]);
        }
    }

    /** Users who played the game or have a score in it, known to the server. */
    static List<Integer> playersOf(StandInServer s, int gid) {
        Set<Integer> ids = new HashSet<Integer>(s.scoresOf(gid).keySet());
        for (Map.Entry<Integer, Map<Integer, Long>> e : s.played.entrySet()) {
            if (e.getValue().containsKey(gid)) {
                ids.add(e.getKey());
            }
        }
        ids.retainAll(s.users.keySet());
        return new ArrayList<Integer>(ids);
    }

    static int scoreOf(StandInServer s, int gid, int uid) {
        Integer score = s.scoresOf(gid).get(uid);
        return score == null ? 0 : score;
    }

    static long playedAt(StandInServer s, int gid, int uid) {
        Map<Integer, Long> games = s.played.get(uid);
        Long time = games == null ? null : games.get(gid);
        return time == null ? 0 : time;
    }

    /** An opponent's RankItem keys. */
    static JSONObject pkItem(StandInServer s, int gid, int uid) throws Exception {
        JSONObject u = s.users.get(uid);
        return new JSONObject().put("id", uid).put("gid", gid).put("nickname", u.optString("nickname"))
                .put("head_url", u.optString("head_url")).put("gender", u.optInt("sex"))
                .put("declaration", u.optString("declaration")).put("score", scoreOf(s, gid, uid)).put("rank_unit", "分");
    }

    @SuppressWarnings("unchecked")
    static Map<Integer, PkCheck> checksOf(StandInServer s) {
        synchronized (s.state) {
            Object checks = s.state.get("pk_checks");
            if (checks == null) {
                checks = new ConcurrentHashMap<Integer, PkCheck>();
                s.state.put("pk_checks", checks);
            }
            return (Map<Integer, PkCheck>) checks;
        }
    }

    /** {win, draw, fail} of a user in a game, kept under state "pk_counts": gid -> uid -> counts. */
    @SuppressWarnings("unchecked")
    static int[] countsOf(StandInServer s, int gid, int uid) {
        synchronized (s.state) {
            Map<Integer, Map<Integer, int[]>> all = (Map<Integer, Map<Integer, int[]>>) s.state.get("pk_counts");
            if (all == null) {
                all = new ConcurrentHashMap<Integer, Map<Integer, int[]>>();
                s.state.put("pk_counts", all);
            }
            Map<Integer, int[]> game = all.get(gid);
            if (game == null) {
                game = new ConcurrentHashMap<Integer, int[]>();
                all.put(gid, game);
            }
            int[] counts = game.get(uid);
            if (counts == null) {
                counts = new int[3];
                game.put(uid, counts);
            }
            return counts;
        }
    }
}
