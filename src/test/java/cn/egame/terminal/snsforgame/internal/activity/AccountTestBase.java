package cn.egame.terminal.snsforgame.internal.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.SnsTestBase;

/** Helpers for the account screens: toasts, typing, the phone's SMS inbox, logging in. */
public abstract class AccountTestBase extends SnsTestBase {
    /** The phone's SMS store (content://sms): the inbox the way Android fills it, newest first. */
    public static class SmsProvider extends ContentProvider {
        /**
         * Bodies in arrival order; only the body of each insert is kept.
         */
        final List<String> bodies = new ArrayList<String>();

        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the projection, selection and order, and returns one body column newest first by
         * walking the list backwards: after bodies A then B, the rows are B, A.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"body"});
            for (int i = bodies.size() - 1; i >= 0; i--) {
                cursor.addRow(new Object[] {bodies.get(i)});
            }
            return cursor;
        }

        public Uri insert(Uri uri, ContentValues values) {
            bodies.add(values.getAsString("body"));
            // Notifies observers of the inserted URI, so anything watching the inbox learns of the
            // new message.
            getContext().getContentResolver().notifyChange(uri, null);
            return uri;
        }

        public String getType(Uri uri) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUpInbox() {
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
    }

    /** An SMS arrives: the telephony provider puts it into the inbox. */
    protected void receiveSms(String body) {
        ContentValues values = new ContentValues();
        // Address and date are passed the way a real insert passes them, though the provider keeps
        // only the body.
        values.put("address", "10690000");
        values.put("body", body);
        values.put("date", System.currentTimeMillis());
        app().getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
        // Runs the main looper so that work posted in response to the insert is done before this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The code the stand-in issued for a phone (it sends no SMS). */
    @SuppressWarnings("unchecked")
    protected String issuedCode(String phone) {
        // The server keeps the issued codes in its state map under phone_codes, keyed by phone.
        return ((Map<String, String>) server.state.get("phone_codes")).get(phone);
    }

    protected JSONObject phoneUser(String phone, String password) throws Exception {
        // A phone account with a password, created directly on the server with the same status as
        // the password logins in the other tests.
        return server.newUser().put("phone", phone).put("password", password).put("status", 2);
    }

    protected static String toast() {
        // Null when no toast has been shown; otherwise the text of the toast_text view in the
        // latest toast's custom layout.
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    protected static void waitToast(final int resId) throws Exception {
        // Polls until the latest toast's text equals the resource string.
        waitFor("toast " + app().getString(resId), () -> app().getString(resId).equals(toast()));
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs whatever the click posted to the main looper before returning; type does not do
        // this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String title(Activity activity) {
        return text(activity, R.id.tv_title);
    }

    /** Like waitFor, but lets the clock run, so the slide animations (300 ms) end and their listeners run. */
    protected static void until(String what, final Callable<Boolean> condition) throws Exception {
        waitFor(what, () -> {
            // Each poll moves the main looper's clock on by 100 ms, so a 300 ms animation ends
            // within a few polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == android.view.View.VISIBLE;
    }
}
