/*
 * Downloads a game's icon in the background and writes it as "sharepic.jpg" in the app's files
 * directory. Back on the main thread, it passes the file path and the game item to
 * DialogHelper.shareGame. An earlier file is deleted before each download, and download errors are
 * printed, not thrown.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Context;
import android.os.AsyncTask;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.sdk.model.GameItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class SharePicDownloader extends AsyncTask {

    private GameItem gameItem;

    private String iconUrl;

    private Context context;

    /**
     * Computed once when the class loads; openFileOutput("sharepic.jpg") writes into
     * getFilesDir(), so both name the same file.
     */
    private static final String sharePicPath =
            EgameSnsApp.getApp().getFilesDir() + "/sharepic.jpg";

    /**
     * A null item leaves gameItem and iconUrl null.
     */
    public SharePicDownloader(Context context, GameItem item) {
        this.context = context;
        if (item != null) {
            this.gameItem = item;
            iconUrl = item.iconUrl;
        }
    }

    /**
     * Runs on a background thread to download the share picture.
     */
    protected String downloadPic(String... params) {

        HttpURLConnection conn;
        FileOutputStream fos;
        byte[] bytes;

        // Deleting first keeps a picture from an earlier share from being reused for this one.
        final File netFile = new File(sharePicPath);
        if (netFile.exists()) {
            netFile.delete();
        }

        try {
            URL url = new URL(iconUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setReadTimeout(5000);
            // getInputStream sends the GET; reads time out after 5000 ms, and readStream buffers
            // the whole body before anything is written.
            InputStream inStream = conn.getInputStream();
            bytes = readStream(inStream);
            conn.disconnect();
            fos =
                    context.openFileOutput("sharepic.jpg",
                            Context.MODE_WORLD_READABLE);
            // The inner finally closes the file stream even when the write fails.
            try {
                fos.write(bytes);
            } finally {
                fos.close();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netFile.getAbsolutePath();

    }

    /**
     * Runs on main thread
     */
    protected void onPicDownloaded(String path) {
        DialogHelper.shareGame(context, gameItem, path);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return downloadPic((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onPicDownloaded((String) result);

    }

    /**
     * Copies in 1024-byte chunks until read returns -1 and returns everything read, or an empty
     * array for an empty body. The input stream is closed even when a read throws.
     */
    public byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
        } finally {
            inStream.close();
        }
        return outStream.toByteArray();
    }
}
