/*
 * Gives the friends and messages tests logged-in players and ways to read the app's screens and
 * message store. Players are found on the test server by name, or created there, and logged in
 * through the app. The name last logged in is kept, so askFriendship and befriend can act as
 * another player and then switch back. Requests go through the app's own HTTP client and are
 * awaited by polling, so each runs as whoever is logged in at that moment. The view helpers
 * search, read and lay out views, and statuses reads the message store directly.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.SnsTestBase;
import cn.egame.terminal.snsforgame.activitylisteners.ApiException;
import cn.egame.terminal.snsforgame.activitylisteners.ApiUrls;
import cn.egame.terminal.snsforgame.activitylisteners.AsyncCallback;
import cn.egame.terminal.snsforgame.activitylisteners.HttpClient;
import cn.egame.terminal.snsforgame.activitylisteners.ImageOptions;
import cn.egame.terminal.snsforgame.activitylisteners.SnsDataManager;

/** Helpers of the friends and messages tests: players logged in through the app's own login. */
public abstract class SocialTestBase extends SnsTestBase {
    /**
     * Name passed to the last login(String). askFriendship reads it to return to this player after
     * acting as another, so it needs a login(String) call before it.
     */
    private String current;

    /**
     * Logs in (account and password, so a full account) as the named player, made on first use;
     * returns the uid. The image loader is started as EgameSns.init starts it.
     */
    protected int login(String name) throws Exception {
        // The image loader is process-wide, so it is set up only when no earlier test has already
        // done so.
        if (!ImageLoader.getInstance().isInited()) {
            ImageOptions.initImageLoader(false);
        }
        JSONObject user = null;
        // The scan does not stop at a match, so if two users share a name, the last one seen is
        // used.
        for (JSONObject u : server.users.values()) {
            if (name.equals(u.optString("name"))) {
                user = u;
            }
        }
        // A new player gets the password "pw", which is the same password the login below uses,
        // and the name doubles as nickname.
        if (user == null) {
            user = server.newUser().put("name", name).put("password", "pw").put("nickname", name);
        }
        login(name, "pw");
        // Recorded so askFriendship can later switch back to this player.
        current = name;
        // The app's user id is set from the server record, so app code reads this player's uid.
        EgameSnsApp.setUserId(user.getInt("id"));
        return user.getInt("id");
    }

    /** Sends a request through the app's HTTP client as the player logged in now; returns its JSON answer. */
    protected static JSONObject request(String url) throws Exception {
        // A one-slot array lets the anonymous callback hand its result back to this thread; the
        // slot stays null until an answer or error arrives.
        Object[] answer = new Object[1];
        HttpClient.getInstance().request(url, new AsyncCallback() {
            // Returns the raw answer unchanged, so onSuccess receives whatever the client handed
            // to this method.
            public Object doInBackground(Object raw) {
                return raw;
            }

            public void onSuccess(Object result) {
                answer[0] = result;
            }

            // A failure fills the slot too, so the wait below ends on errors as well as on
            // answers.
            public void onFailed(ApiException e) {
                answer[0] = e;
            }
        });
        // Polls until either callback has filled the slot.
        waitFor("answer of " + url, () -> answer[0] != null);
        return (JSONObject) answer[0];
    }

    /** The named player asks the player logged in now to be friends (friendship/set.json); returns the request's id. */
    protected int askFriendship(String from) throws Exception {
        // Saved before login(from) overwrites current.
        String me = current;
        // Looked up before switching players, because the request sent below must name this
        // player's uid.
        int meId = uidOf(me);
        login(from);
        // Sent as the asking player. The answer's ext.msg_id is the request id that
        // confirmFriendUrl needs later.
        int msgId = request(ApiUrls.setFriendshipUrl(meId)).getJSONObject("ext").getInt("msg_id");
        // Logs back in, so the caller continues as the same player as before.
        login(me);
        return msgId;
    }

    /** The named player and the player logged in now become friends (set.json, then confirm.json); returns the friend's uid. */
    protected int befriend(String name) throws Exception {
        // askFriendship ends logged in as the current player again, so the confirm below is sent
        // by the player who received the request.
        int msgId = askFriendship(name);
        int id = uidOf(name);
        // Confirms as the receiver, using the asker's uid and the msg id returned by
        // askFriendship.
        request(ApiUrls.confirmFriendUrl(id, msgId, 1));
        return id;
    }

    /**
     * Returns the id of the first server user with this name, or -1 when no user has it.
     */
    protected int uidOf(String name) throws Exception {
        for (JSONObject u : server.users.values()) {
            if (name.equals(u.optString("name"))) {
                return u.getInt("id");
            }
        }
        return -1;
    }

    /** The first view of this type under root, or null. */
    protected static <T extends View> T find(View root, Class<T> type) {
        // The search is depth-first and tests a parent before its children, so searching for
        // ViewGroup returns root itself when root is one.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // The first non-null result from a child's subtree ends the search, so earlier
                // children win over later ones.
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Reads the text of the TextView with this id under root. The cast fails if the id names
     * another kind of view.
     */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The stored messages' send states, oldest first. */
    protected static String statuses(int friend) {
        List<Integer> states = new ArrayList<Integer>();
        // The data manager is opened here and closed after the read.
        SnsDataManager store = SnsDataManager.createInstance(app());
        // Collects each row's int at column index 5, in the order the cursor gives.
        Cursor c = store.queryMessages(friend);
        while (c.moveToNext()) {
            states.add(c.getInt(5));
        }
        // Both the cursor and the store are closed before returning. The list's toString gives,
        // for example, "[1, 2]" for two rows.
        c.close();
        store.close();
        return states.toString();
    }

    /** The row views a ListView shows now (header rows left out). */
    protected static View row(ListView list, int position) {
        // Measuring exactly 480 by 2000 pixels and laying out at that size makes the ListView
        // create its child views; before a layout it may have none.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // Children are counted from the first visible row, with header rows included. For example,
        // position 2 with one header and first visible position 0 gives child 3.
        int index = position + list.getHeaderViewsCount() - list.getFirstVisiblePosition();
        // getChildAt gives null when the position is not laid out within the 2000-pixel height.
        return ((ViewGroup) list).getChildAt(index);
    }
}
