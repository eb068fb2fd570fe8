/*
 * Shared setup for the profile screen tests. The image loader is started before each test, and an
 * account user is created and logged in through a two-argument login. Helpers read text views and
 * the latest custom toast, check whether the server served a URL, write PNG files of a chosen
 * size, and make raw GET calls to the server as any user id by registering a token for it.
 */
package cn.egame.terminal.snsforgame.internal.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.SnsTestBase;
import cn.egame.terminal.snsforgame.activitylisteners.*;

/** Profile screens' tests: an account login through the app's LoginRequest, and calls of other users. */
public abstract class ProfileTestBase extends SnsTestBase {
    /** The image loader, as EgameSns.init starts it. */
    @Before
    public void initImageLoader() {
        // Runs before each test, so the screens find the image loader ready.
        ImageOptions.initImageLoader(false);
    }

    /** Makes an account user on the stand-in and logs in as it (a high-level account); returns its id. */
    protected int login() throws Exception {
        // The name and password are written into the new server record, which is the account that
        // the login just below uses.
        server.newUser().put("name", "tester").put("password", "secret");
        return login("tester", "secret").getInt("id");
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Whether the latest toast (the library's have their own view) shows the string res. */
    protected static boolean toasted(Activity a, int res) {
        // When no toast has been shown, toast() returns null and this is false.
        return a.getString(res).equals(toast());
    }

    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // The custom toasts put their text in toast_text, so the text is read from that view.
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** Whether the stand-in served the file at this URL. */
    protected boolean fetched(String url) {
        // The host prefix is cut off so the lookup uses the path the server records; the url must
        // begin with server.host().
        return server.last(url.substring(server.host().length())) != null;
    }

    protected static File png(File file, int width, int height) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality of 100 has no effect on the file.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** A GET on the stand-in as user uid (its own token); returns the answer. */
    protected JSONObject callAs(int uid, String pathAndQuery) throws Exception {
        // Maps the token "t"+uid to uid, so the server takes this call as that user; pathAndQuery
        // must already contain a '?', because the token is appended with '&'.
        server.tokens.put("t" + uid, uid);
        InputStream in = new URL(server.host() + pathAndQuery + "&access_token=t" + uid).openStream();
        // With the \A delimiter the whole body comes back as one token; an empty body makes next()
        // throw NoSuchElementException.
        String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return new JSONObject(body);
    }
}
