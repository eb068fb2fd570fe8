/*
 * Drives GameService through its command intents in one ordered run against the test server. A
 * login and two messages from a second user come first, then start (command 0) until two
 * notifications appear. The run goes on with the contacts upload (6), a token change (5), a
 * restart of the push thread and finally stop (1). Each step waits on state the server recorded
 * (push requests, the stored upload) or on shadows of the notification manager and the service.
 * Later steps build on the push thread, token and timestamp that earlier ones leave behind, so the
 * order has to stay as it is.
 */
package cn.egame.terminal.snsforgame.server.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.EgameSnsTest;
import cn.egame.terminal.snsforgame.SnsTestBase;
import cn.egame.terminal.snsforgame.activitylisteners.CacheStore;
import standin.Request;

/** GameService's commands: the push poll, the contact upload, restart and stop. */
public class GameServiceTest extends SnsTestBase {
    /**
     * Path of the push poll; the test finds the latest poll with server.last(PUSH) and reads its
     * timestamp parameter.
     */
    static final String PUSH = "/api/v2/sns/msg/msg_push.json";

    /** The phone's contacts: two entries with a name and a number. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[] {"张三", "13800000001"});
            cursor.addRow(new Object[] {"李四", "13800000002"});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Another player's request to the stand-in, sent with the player's own token. */
    void send(int from, String pathAndQuery) throws Exception {
        // The token goes straight into the server's token table, so the other user needs no login;
        // its value is "token" plus the user id.
        server.tokens.put("token" + from, from);
        // pathAndQuery must already hold a '?', because the token is appended with '&'.
        HttpURLConnection c = (HttpURLConnection) new URL(server.host() + pathAndQuery + "&access_token=token" + from).openConnection();
        // Reading the response code makes the connection send the request and wait for the answer,
        // so the friendship or message exists on the server before the service polls; the code
        // itself is not checked.
        c.getResponseCode();
        c.disconnect();
    }

    /**
     * An explicit intent for GameService with the int extra "command"; the steps below use 0, 6, 5
     * and 1.
     */
    Intent command(int command) {
        return new Intent(app(), GameService.class).putExtra("command", command);
    }

    @Test
    public void commandsPollPushesUploadContactsRestartAndStop() throws Exception {
        // uid is read only after this login has set the user id.
        EgameSnsTest.login(server);
        // the notification's title is the game's name, known once the game detail after the login has come back
        waitFor("the game's name", new Callable<Boolean>() {
            public Boolean call() {
                return CacheStore.getGameName() != null;
            }
        });
        final int uid = EgameSnsApp.getUserId();
        // The friend request and the chat message both come from this second user, so the first
        // poll has exactly two messages for uid, which the wait for two notifications counts on.
        int other = server.newUser().getInt("id");
        send(other, "/api/v2/sns/user/friendship/set.json?friend_id=" + uid);
        send(other, "/api/v2/sns/msg/send.json?friend_id=" + uid + "&msg=" + URLEncoder.encode("你好", "UTF-8"));

        // start: the push task polls at once and shows each message as a notification
        GameService service = Robolectric.buildService(GameService.class).create().get();
        // onStartCommand is called directly on the built service, with startId rising 1 to 5 over
        // the test as the system would hand them out.
        service.onStartCommand(command(0), 0, 1);
        final NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("two notifications", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(manager).getAllNotifications().size() == 2;
            }
        });
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // The order of the two notifications is not fixed, so both texts are joined and checked
        // together; the title is checked on the first one only.
        String texts = shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT) + "|"
                + shown.get(1).extras.getCharSequence(Notification.EXTRA_TEXT);
        assertTrue(texts, texts.contains("请求加你为好友") && texts.contains("你好"));
        assertEquals("森林小镇", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // A stored push timestamp above zero shows the poll recorded how far it got; the token
        // change below must bring the next poll back to -1.
        assertTrue(CacheStore.getPushTimestamp(EgameSnsApp.getGameId()) > 0);

        // upload contacts: the phone's contacts reach user/contact/upload.json
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        service.onStartCommand(command(6), 0, 2);
        waitFor("the upload", new Callable<Boolean>() {
            public Boolean call() {
                return server.state.get("start.contacts") != null;
            }
        });
        // "start.contacts" holds a map from the uploader's uid to the JSON array it sent; index 1
        // is the second row, whose number is 13800000002.
        JSONArray contacts = (JSONArray) ((Map<?, ?>) server.state.get("start.contacts")).get(uid);
        assertEquals(2, contacts.length());
        assertEquals("13800000002", contacts.getJSONObject(1).getString("phone"));

        // change token: the cookie again, then a restart polls from the beginning (timestamp -1)
        service.onStartCommand(command(5), 0, 3);
        // The wait ends only when the latest push request carries timestamp -1, which shows the
        // saved timestamp was reset after the token change.
        waitFor("a poll from the start", new Callable<Boolean>() {
            public Boolean call() {
                Request last = server.last(PUSH);
                return "-1".equals(last.param("timestamp"));
            }
        });

        // the push thread has ended (here interrupted from outside): a start runs a new one
        Field worker = GameService.class.getDeclaredField("worker");
        worker.setAccessible(true);
        Thread ended = (Thread) worker.get(service);
        // interrupted again while it runs: a wait inside a poll (a preference commit) may clear the flag
        waitFor("the end of the push thread", () -> {
            ended.interrupt();
            return !ended.isAlive();
        });
        // Kept by reference: the wait below ends when server.last returns a different Request
        // object, that is, a poll from a new thread.
        Request before = server.last(PUSH);
        // With the old thread dead, command 0 has to start a fresh push thread.
        service.onStartCommand(command(0), 0, 4);
        waitFor("a new poll", () -> server.last(PUSH) != before);

        // Command 1 ends the service; isStoppedBySelf is true once it has called stopSelf.
        service.onStartCommand(command(1), 0, 5);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
