/*
 * Stand-in server (see StandInServer): endpoints for push messages and contact upload (the library's
 * start). server.json is asked of a fixed host that is not this server, so it is not served here.
 * Push messages are the friend requests and private messages sent to the user (requests received on
 * friendship/set.json and msg/send.json); the push "timestamp" is the server's request count.
 */
package standin;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class StartEndpoints {
    static final String FRIEND_REQUEST = "/api/v2/sns/user/friendship/set.json";
    static final String MESSAGE = "/api/v2/sns/msg/send.json";

    static void register(final StandInServer s) {
        // main: what reached the user after the given timestamp (all for -1), friend requests
        // (contentType 1) that are still pending and messages (contentType 2).
        s.on("/api/v2/sns/msg/msg_push.json", new StandInServer.Endpoint() {
            public Object handle(Request r) throws Exception {
                JSONObject user = s.userOf(r);
                if (user == null) {
                    return StandInServer.answer(-260, null);
                }
                int uid = user.getInt("id");
                Set<Integer> friends = SocialEndpoints.friendsOf(s, uid);
                long since = Math.max(0, Long.parseLong(r.param("timestamp") == null ? "0" : r.param("timestamp")));
                int now = s.requests.size();
                JSONArray main = new JSONArray();
                for (int i = (int) since; i < now; i++) {
                    Request q = s.requests.get(i);
                    boolean request = q.path.equals(FRIEND_REQUEST);
                    if (!request && !q.path.equals(MESSAGE) || q.intParam("friend_id", 0) != uid) {
                        continue;
                    }
                    JSONObject sender = s.userOf(q);
                    if (sender == null || sender.getInt("id") == uid) {
                        continue;
                    }
                    if (request && friends != null && friends.contains(sender.getInt("id"))) {
                        continue;
                    }
                    String name = sender.optString("nickname");
                    main.put(new JSONObject().put("contentType", request ? 1 : 2)
                            .put("content", request ? name + "请求加你为好友" : name + "：" + q.param("msg")));
                }
                return StandInServer.answer(0, new JSONObject().put("timestamp", now).put("main", main));
            }
        });
        // contacts: a JSON array of {name, phone}; the last upload is kept per user under state "start.contacts".
        s.on("/api/v2/sns/user/contact/upload.json", new StandInServer.Endpoint() {
            public Object handle(Request r) throws Exception {
                JSONObject user = s.userOf(r);
                if (user == null) {
                    return StandInServer.answer(-260, null);
                }
                if (r.param("contacts") == null) {
                    return StandInServer.answer(-1, null);
                }
                JSONArray contacts = new JSONArray(r.param("contacts"));
                contactsOf(s).put(user.getInt("id"), contacts);
                return StandInServer.answer(0, new JSONObject().put("count", contacts.length()));
            }
        });
    }

    @SuppressWarnings("unchecked")
    static synchronized Map<Integer, JSONArray> contactsOf(StandInServer s) {
        Object contacts = s.state.get("start.contacts");
        if (contacts == null) {
            contacts = new ConcurrentHashMap<Integer, JSONArray>();
            s.state.put("start.contacts", contacts);
        }
        return (Map<Integer, JSONArray>) contacts;
    }
}
