/*
 * Stand-in server (see StandInServer): endpoints for the account (OAuth) server and the user's
 * nickname/info (core).
 */
package standin;

import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

class AccountEndpoints {
    /** Seconds a token stays valid. */
    static final int EXPIRES_IN = 7200;

    static void register(final StandInServer s) {
        // username and password: an account login (phone or name); without them: a device login,
        // one user per IMSI (a new user when no IMSI is sent).
        s.on("/oauth/access_token", new StandInServer.Endpoint() {
            public Object handle(Request r) throws Exception {
                if (r.param("client_id") == null || r.param("client_secret") == null) {
                    return StandInServer.answer(-201, null);
                }
                String username = r.param("username");
                JSONObject user;
                if (username != null && username.length() > 0) {
                    user = findAccount(s, username);
                    if (user == null) {
                        return StandInServer.answer(-211, null);
                    }
                    if (!user.optString("password").equals(r.param("password"))) {
                        return StandInServer.answer(-219, null);
                    }
                } else {
                    user = findDevice(s, r.param("imsi"));
                }
                return StandInServer.answer(0, issueToken(s, user.getInt("id")));
            }
        });
        s.on("/api/v1/user/info.json", new StandInServer.Endpoint() {
            public Object handle(Request r) throws Exception {
                JSONObject user = s.userOf(r);
                if (user == null) {
                    return StandInServer.answer(-260, null);
                }
                JSONObject info = new JSONObject().put("id", user.getInt("id")).put("nickname", user.optString("nickname"))
                        .put("status", user.optInt("status")).put("phone", user.optString("phone"));
                return StandInServer.answer(0, new JSONArray().put(info));
            }
        });
        // is_new_user is 1 on the user's first nickname request for a game.
        s.on("/api/v1/user/nickname.json", new StandInServer.Endpoint() {
            public Object handle(Request r) throws Exception {
                JSONObject user = s.userOf(r);
                if (user == null) {
                    return StandInServer.answer(-261, null);
                }
                String seen = "seen_game_" + r.param("gid");
                boolean isNew = !user.optBoolean(seen);
                user.put(seen, true);
                JSONObject ref = new JSONObject().put("id", user.getInt("id")).put("nickname", user.optString("nickname"))
                        .put("head_url", user.optString("head_url")).put("phone", user.optString("phone"))
                        .put("status", user.optInt("status"));
                return StandInServer.answer(0, new JSONObject().put("is_new_user", isNew ? 1 : 0).put("ref_user", ref));
            }
        });
    }

    /** A token for the user: {uid, access_token, expires_in, refresh_token}. */
    static JSONObject issueToken(StandInServer s, int uid) throws Exception {
        String token = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(token, uid);
        return new JSONObject().put("uid", String.valueOf(uid)).put("access_token", token)
                .put("expires_in", String.valueOf(EXPIRES_IN)).put("refresh_token", UUID.randomUUID().toString());
    }

    static JSONObject findAccount(StandInServer s, String username) {
        for (Map.Entry<Integer, JSONObject> e : s.users.entrySet()) {
            JSONObject user = e.getValue();
            if (username.equals(user.optString("phone")) || username.equals(user.optString("name"))) {
                return user;
            }
        }
        return null;
    }

    static JSONObject findDevice(StandInServer s, String imsi) throws Exception {
        if (imsi != null && imsi.length() > 0) {
            for (JSONObject user : s.users.values()) {
                if (imsi.equals(user.optString("imsi"))) {
                    return user;
                }
            }
        }
        JSONObject user = s.newUser();
        if (imsi != null) {
            user.put("imsi", imsi);
        }
        return user;
    }
}
