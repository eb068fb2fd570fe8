/*
 * Stand-in server (see StandInServer): endpoints for friends, friend requests, private messages (friends and messages).
 * Its state is one Social object in s.state under "social": friend requests, friendships and message threads,
 * all made by earlier requests. Message text is kept as the app sends it (URL-encoded once more than the text).
 */
package standin;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

class SocialEndpoints {
    static final int NO_USER = -260;
    static final int BAD_PARAM = -301;
    static final int NOT_FOUND = -302;

    /** Friend requests, friendships and threads of all users; guarded by its own lock. */
    static class Social {
        /** Friend requests and messages share one id sequence. */
        int nextMsgId = 1;
        int nextThreadId = 1;
        long lastStamp;
        /** {msgId, senderId, receiverId, updateStamp, status (0 pending, 1 accepted), content} */
        final List<JSONObject> requests = new ArrayList<JSONObject>();
        /** uid -> (friend id -> since, ms), in the order the friendships were made */
        final Map<Integer, Map<Integer, Long>> friends = new HashMap<Integer, Map<Integer, Long>>();
        final List<Chat> threads = new ArrayList<Chat>();

        /** The time now, always later than the last one given. */
        long stamp() {
            lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
            return lastStamp;
        }

        Map<Integer, Long> friendsOf(int uid) {
            Map<Integer, Long> map = friends.get(uid);
            if (map == null) {
                map = new LinkedHashMap<Integer, Long>();
                friends.put(uid, map);
            }
            return map;
        }

        Chat thread(int a, int b) {
            for (Chat chat : threads) {
                if ((chat.a == a && chat.b == b) || (chat.a == b && chat.b == a)) {
                    return chat;
                }
            }
            return null;
        }

        Chat thread(int id) {
            for (Chat chat : threads) {
                if (chat.id == id) {
                    return chat;
                }
            }
            return null;
        }

        int pendingRequestsTo(int uid) {
            int n = 0;
            for (JSONObject request : requests) {
                if (request.optInt("receiverId") == uid && request.optInt("status") == 0) {
                    n++;
                }
            }
            return n;
        }
    }

    /** One thread between two users; each user may have deleted the messages up to some msgId. */
    static class Chat {
        int id;
        int a;
        int b;
        /** {msgId, senderId, receiverId, contentType, content, updateStamp, appId} */
        final List<JSONObject> messages = new ArrayList<JSONObject>();
        final Map<Integer, Integer> unread = new HashMap<Integer, Integer>();
        final Map<Integer, Integer> deletedUpTo = new HashMap<Integer, Integer>();

        boolean has(int uid) {
            return a == uid || b == uid;
        }

        int partner(int uid) {
            return a == uid ? b : a;
        }

        int unread(int uid) {
            Integer n = unread.get(uid);
            return n == null ? 0 : n;
        }

        /** The messages that uid has not deleted, oldest first. */
        List<JSONObject> visibleTo(int uid) {
            Integer upTo = deletedUpTo.get(uid);
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject message : messages) {
                if (upTo == null || message.optInt("msgId") > upTo) {
                    list.add(message);
                }
            }
            return list;
        }
    }

    static Social social(StandInServer s) {
        synchronized (s.state) {
            Social social = (Social) s.state.get("social");
            if (social == null) {
                social = new Social();
                s.state.put("social", social);
            }
            return social;
        }
    }

    /** For other areas (user info's isFriend, friends' ranks): whether a and b are friends. */
    static boolean areFriends(StandInServer s, int a, int b) {
        Social social = social(s);
        synchronized (social) {
            return social.friendsOf(a).containsKey(b);
        }
    }

    /** For other areas: the ids of uid's friends. */
    static Set<Integer> friendsOf(StandInServer s, int uid) {
        Social social = social(s);
        synchronized (social) {
            return new LinkedHashSet<Integer>(social.friendsOf(uid).keySet());
        }
    }

    /** Endpoint body run with the asking user and the social state locked. */
    abstract static class UserEndpoint implements StandInServer.Endpoint {
        final StandInServer s;

        UserEndpoint(StandInServer s) {
            this.s = s;
        }

        public Object handle(Request r) throws Exception {
            JSONObject user = s.userOf(r);
            if (user == null) {
                return StandInServer.answer(NO_USER, null);
            }
            Social social = social(s);
            synchronized (social) {
                return handle(r, user.getInt("id"), social);
            }
        }

        abstract Object handle(Request r, int me, Social social) throws Exception;
    }

    static void register(final StandInServer s) {
        // A friend request from the asker to friend_id, shown in friend_id's requests; a second one
        // while the first is pending only renews it.
        s.on("/api/v2/sns/user/friendship/set.json", new UserEndpoint(s) {
            Object handle(Request r, int me, Social social) throws Exception {
                int friendId = r.intParam("friend_id", 0);
                if (friendId == me) {
                    return StandInServer.answer(BAD_PARAM, null);
                }
                if (!s.users.containsKey(friendId)) {
                    return StandInServer.answer(NOT_FOUND, null);
                }
                if (social.friendsOf(me).containsKey(friendId)) {
                    return StandInServer.answer(0, new JSONObject());
                }
                String content = r.param("content");
                if (content == null || content.length() == 0) {
                    content = "请求添加你为好友";
                }
                JSONObject request = null;
                for (JSONObject old : social.requests) {
                    if (old.getInt("senderId") == me && old.getInt("receiverId") == friendId && old.getInt("status") == 0) {
                        request = old;
                    }
                }
                if (request == null) {
                    request = new JSONObject().put("msgId", social.nextMsgId++).put("senderId", me)
                            .put("receiverId", friendId).put("status", 0);
                    social.requests.add(request);
                }
                request.put("updateStamp", social.stamp()).put("content", content);
                return StandInServer.answer(0, new JSONObject().put("msg_id", request.getInt("msgId")));
            }
        });
        // The requests sent to the asker, newest first, with their senders.
        s.on("/api/v2/sns/user/friendship/list.json", new UserEndpoint(s) {
            Object handle(Request r, int me, Social social) throws Exception {
                JSONArray main = new JSONArray();
                JSONArray refUsers = new JSONArray();
                Set<Integer> senders = new LinkedHashSet<Integer>();
                for (int i = social.requests.size() - 1; i >= 0; i--) {
                    JSONObject request = social.requests.get(i);
                    if (request.getInt("receiverId") == me) {
                        main.put(new JSONObject(request.toString()));
                        senders.add(request.getInt("senderId"));
                    }
                }
                for (int id : senders) {
                    JSONObject user = s.users.get(id);
                    refUsers.put(new JSONObject().put("id", id).put("name", user.optString("name"))
                            .put("nickname", user.optString("nickname")).put("head_url", user.optString("head_url")));
                }
                return StandInServer.answer(0, new JSONObject().put("ref_users", refUsers).put("main", main));
            }
        });
        // Answers the request msg_id from friend_id: isagree=1 makes both friends, 0 drops the request.
        s.on("/api/v2/sns/user/friendship/confirm.json", new UserEndpoint(s) {
            Object handle(Request r, int me, Social social) throws Exception {
                int friendId = r.intParam("friend_id", 0);
                int msgId = r.intParam("msg_id", 0);
                JSONObject request = null;
                for (JSONObject old : social.requests) {
                    if (old.getInt("msgId") == msgId && old.getInt("receiverId") == me && old.getInt("senderId") == friendId) {
                        request = old;
                    }
                }
                if (request == null) {
                    return StandInServer.answer(NOT_FOUND, null);
                }
                if (r.intParam("isagree", 0) != 1) {
                    social.requests.remove(request);
                    return StandInServer.answer(0, new JSONObject());
                }
                long now = social.stamp();
                for (JSONObject other : social.requests) {
                    int sender = other.getInt("senderId");
                    int receiver = other.getInt("receiverId");
                    if ((sender == me && receiver == friendId) || (sender == friendId && receiver == me)) {
                        other.put("status", 1);
                    }
                }
                social.friendsOf(me).put(friendId, now);
                social.friendsOf(friendId).put(me, now);
                return StandInServer.answer(0, new JSONObject());
            }
        });
        // The asker's friends (ref_users, keyed "u_<id>"), and for each friend who played, the games
        // played, last first (main.content, same keys), with the games' icons (ref_games).
        s.on("/api/v2/sns/user/friendship/friends.json", new UserEndpoint(s) {
            Object handle(Request r, int me, Social social) throws Exception {
                int page = Math.max(r.intParam("page", 0), 0);
                int size = r.intParam("page_size", 20);
                if (size <= 0) {
                    return StandInServer.answer(BAD_PARAM, null);
                }
                List<Map.Entry<Integer, Long>> all = new ArrayList<Map.Entry<Integer, Long>>(social.friendsOf(me).entrySet());
                JSONObject refUsers = new JSONObject();
                JSONObject content = new JSONObject();
                Map<Integer, JSONObject> refGames = new LinkedHashMap<Integer, JSONObject>();
                for (int i = page * size; i < all.size() && i < (page + 1) * size; i++) {
                    int id = all.get(i).getKey();
                    JSONObject user = s.users.get(id);
                    String key = "u_" + id;
                    JSONObject ref = new JSONObject().put("id", id).put("time", all.get(i).getValue())
                            .put("contactFlag", 0);
                    for (String k : new String[] { "name", "nickname", "head_url", "birthday", "sex", "province", "city", "phone" }) {
                        ref.put(k, user.opt(k));
                    }
                    refUsers.put(key, ref);
                    JSONArray games = playedGames(s, id);
                    if (games.length() > 0) {
                        content.put(key, games);
                    }
                    for (int g = 0; g < games.length(); g++) {
                        int gid = games.getJSONObject(g).getInt("gid");
                        JSONObject game = s.games.get(gid);
                        refGames.put(gid, new JSONObject().put("gid", gid).put("icon_url", game == null ? "" : game.optString("gameHeadPicPath")));
                    }
                }
                int pageCount = (all.size() + size - 1) / size;
                JSONObject main = new JSONObject().put("page", page).put("total", all.size()).put("pageCount", pageCount)
                        .put("content", content);
                return StandInServer.answer(0, new JSONObject().put("ref_games", new JSONArray(refGames.values()))
                        .put("ref_users", refUsers).put("main", main));
            }
        });
        // Ends a friendship, both ways.
        s.on("/api/v2/sns/user/friendship/delete.json", new UserEndpoint(s) {
            Object handle(Request r, int me, Social social) throws Exception {
                int friendId = r.intParam("friend_id", 0);
                if (social.friendsOf(me).remove(friendId) == null) {
                    return StandInServer.answer(NOT_FOUND, null);
                }
                social.friendsOf(friendId).remove(me);
                return StandInServer.answer(0, new JSONObject());
            }
        });
        // The friend requests to the asker still waiting for an answer.
        s.on("/api/v2/sns/user/friendship/counts.json", new UserEndpoint(s) {
            Object handle(Request r, int me, Social social) throws Exception {
                return StandInServer.answer(0, new JSONObject().put("counts", social.pendingRequestsTo(me)));
            }
        });
        // Adds the message (content_type, 303 text when absent) to the thread of the asker and friend_id
        // (made on the first message) and counts it unread for friend_id.
        s.on("/api/v2/sns/msg/send.json", new UserEndpoint(s) {
            Object handle(Request r, int me, Social social) throws Exception {
                int friendId = r.intParam("friend_id", 0);
                String msg = r.param("msg");
                if (msg == null || msg.trim().length() == 0) {
                    return StandInServer.answer(BAD_PARAM, null);
                }
                if (friendId == me || !s.users.containsKey(friendId)) {
                    return StandInServer.answer(NOT_FOUND, null);
                }
                Chat chat = social.thread(me, friendId);
                if (chat == null) {
                    chat = new Chat();
                    chat.id = social.nextThreadId++;
                    chat.a = me;
                    chat.b = friendId;
                    social.threads.add(chat);
                }
                int msgId = social.nextMsgId++;
                chat.messages.add(new JSONObject().put("msgId", msgId).put("senderId", me).put("receiverId", friendId)
                        .put("contentType", r.intParam("content_type", 303)).put("content", msg).put("updateStamp", social.stamp())
                        .put("appId", r.intParam("gid", 0)));
                chat.unread.put(friendId, chat.unread(friendId) + 1);
                return StandInServer.answer(0, new JSONObject().put("thread_id", chat.id).put("msg_id", msgId));
            }
        });
        // The asker's conversations, latest first: the last message's text, the unread count and
        // the other user (sender_id, with ref_user "u_<id>" while that user exists).
        s.on("/api/v2/sns/msg/list.json", new UserEndpoint(s) {
            Object handle(Request r, final int me, Social social) throws Exception {
                List<Chat> mine = new ArrayList<Chat>();
                for (Chat chat : social.threads) {
                    if (chat.has(me) && !chat.visibleTo(me).isEmpty()) {
                        mine.add(chat);
                    }
                }
                Collections.sort(mine, new Comparator<Chat>() {
                    public int compare(Chat x, Chat y) {
                        return Long.compare(last(y, me).optLong("updateStamp"), last(x, me).optLong("updateStamp"));
                    }
                });
                JSONArray main = new JSONArray();
                JSONObject refUser = new JSONObject();
                for (Chat chat : mine) {
                    JSONObject last = last(chat, me);
                    int partner = chat.partner(me);
                    main.put(new JSONObject().put("thread_id", chat.id).put("content", decode(last.optString("content")))
                            .put("content_type", last.optInt("contentType")).put("count", chat.unread(me))
                            .put("update_stamp", last.optLong("updateStamp"))
                            .put("box", last.optInt("senderId") == me ? 1 : 0).put("sender_id", partner));
                    JSONObject user = s.users.get(partner);
                    if (user != null) {
                        refUser.put("u_" + partner, new JSONObject().put("id", partner)
                                .put("nickname", user.optString("nickname")).put("head_url", user.optString("head_url")));
                    }
                }
                return StandInServer.answer(0, new JSONObject().put("main", main).put("ref_user", refUser));
            }
        });
        // The history of thread_id with uid, oldest first; the asker has now read it.
        s.on("/api/v2/sns/msg/detail.json", new UserEndpoint(s) {
            Object handle(Request r, int me, Social social) throws Exception {
                Chat chat = social.thread(r.intParam("thread_id", 0));
                int uid = r.intParam("uid", 0);
                if (chat == null || !chat.has(me) || chat.partner(me) != uid) {
                    return StandInServer.answer(NOT_FOUND, null);
                }
                JSONArray main = new JSONArray();
                JSONObject refGames = new JSONObject();
                for (JSONObject message : chat.visibleTo(me)) {
                    main.put(new JSONObject(message.toString()));
                    int appId = message.optInt("appId");
                    JSONObject game = s.games.get(appId);
                    if (game != null) {
                        refGames.put("g_" + appId, new JSONObject().put("icon_url", game.optString("gameHeadPicPath")));
                    }
                }
                chat.unread.put(me, 0);
                return StandInServer.answer(0, new JSONObject().put("main", main).put("ref_games", refGames));
            }
        });
        // thread_id (and uid): the asker deletes the conversation for himself. content_type=401 and
        // msg_id: the asker deletes a friend request sent to him.
        s.on("/api/v2/sns/msg/delete/info.json", new UserEndpoint(s) {
            Object handle(Request r, int me, Social social) throws Exception {
                if (r.param("thread_id") != null) {
                    Chat chat = social.thread(r.intParam("thread_id", 0));
                    if (chat == null || !chat.has(me)) {
                        return StandInServer.answer(NOT_FOUND, null);
                    }
                    JSONObject last = chat.messages.get(chat.messages.size() - 1);
                    chat.deletedUpTo.put(me, last.getInt("msgId"));
                    chat.unread.put(me, 0);
                    return StandInServer.answer(0, new JSONObject());
                }
                if (r.intParam("content_type", 0) == 401) {
                    int msgId = r.intParam("msg_id", 0);
                    for (int i = 0; i < social.requests.size(); i++) {
                        JSONObject request = social.requests.get(i);
                        if (request.getInt("msgId") == msgId && request.getInt("receiverId") == me) {
                            social.requests.remove(i);
                            return StandInServer.answer(0, new JSONObject());
                        }
                    }
                    return StandInServer.answer(NOT_FOUND, null);
                }
                return StandInServer.answer(BAD_PARAM, null);
            }
        });
        // Everything unread for the asker: messages not yet read and friend requests not yet answered.
        s.on("/api/v2/sns/msg/total_count.json", new UserEndpoint(s) {
            Object handle(Request r, int me, Social social) throws Exception {
                int count = social.pendingRequestsTo(me);
                for (Chat chat : social.threads) {
                    if (chat.has(me)) {
                        count += chat.unread(me);
                    }
                }
                return StandInServer.answer(0, new JSONObject().put("msg_count", count));
            }
        });
    }

    /** The last message of the thread that uid has not deleted (the thread has one). */
    static JSONObject last(Chat chat, int uid) {
        List<JSONObject> visible = chat.visibleTo(uid);
        return visible.get(visible.size() - 1);
    }

    /** The games uid played, last first: [{gid, lastTime}]. */
    static JSONArray playedGames(StandInServer s, int uid) throws Exception {
        JSONArray list = new JSONArray();
        Map<Integer, Long> played = s.played.get(uid);
        if (played != null) {
            List<Map.Entry<Integer, Long>> entries = new ArrayList<Map.Entry<Integer, Long>>(played.entrySet());
            Collections.sort(entries, new Comparator<Map.Entry<Integer, Long>>() {
                public int compare(Map.Entry<Integer, Long> x, Map.Entry<Integer, Long> y) {
                    return Long.compare(y.getValue(), x.getValue());
                }
            });
            for (Map.Entry<Integer, Long> e : entries) {
                list.put(new JSONObject().put("gid", e.getKey()).put("lastTime", e.getValue()));
            }
        }
        return list;
    }

    /** The text of a message as the app sent it (URL-encoded once more). */
    static String decode(String content) {
        try {
            return URLDecoder.decode(content, "UTF-8");
        } catch (Exception e) {
            return content;
        }
    }
}
