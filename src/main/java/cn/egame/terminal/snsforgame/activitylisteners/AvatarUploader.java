/*
 * Uploads a user's avatar bitmap as a multipart/form-data POST on a background thread and reports
 * the outcome on the main thread. Call execute with three strings: access token, file type and
 * file name. doInBackground copies them into a String array and calls doUploadAvatar. That method
 * first posts UploadDialogShower to the UI thread, then encodes the bitmap and calls
 * postMultipart. postMultipart sets resultCode, which onUploadResult later hands to the callback
 * with the returned string before dismissing the dialog.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represent a task used to upload users' head photo.
 *
 * @hide
 */
public class AvatarUploader extends AsyncTask {

    /**
     * Package-visible so UploadDialogShower can show the progress dialog on this activity; it also
     * supplies the context for the request header parameters.
     */
    Activity activity;

    private ResultCallback2 callback;

    private Bitmap bitmap;

    private String url;

    /**
     * postMultipart sets this to 0 when the server answers 200 and the JSON parses, and to -1 on
     * every other path through it; onUploadResult reads it on the main thread.
     */
    private int resultCode;

    /**
     * UploadDialogShower assigns this on the UI thread, so it can still be null when
     * onUploadResult runs.
     */
    ProgressDialog progressDialog;

    public AvatarUploader(Activity activity, ResultCallback2 callback, Bitmap bitmap,
            String url) {
        this.activity = activity;
        this.callback = callback;
        this.url = url;
        this.bitmap = bitmap;
    }

    /**
     * Sends params as text parts and each files entry (file name to bytes) as an image part. It
     * returns the first element of the response's "ext" array on HTTP 200, and null otherwise.
     * Checked exceptions are caught and printed, never thrown.
     */
    private String postMultipart(String url, Map params, Map files) {
        // The random UUID boundary is unlikely to appear inside the payload. Each part opens with
        // "--" plus the boundary, and the body ends with the same delimiter followed by "--".
        final String BOUNDARY = UUID.randomUUID().toString();
        final String MP_BOUNDARY = "--" + BOUNDARY;
        final String ENDMP_BOUNDARY = "--" + BOUNDARY + "--";
        final String MULTIPART_FORM_DATA = "multipart/form-data";

        HttpURLConnection urlConn = null;
        DataOutputStream outStream = null;
        try {
            URL requestUrl = new URL(url);
            urlConn = (HttpURLConnection) requestUrl.openConnection();
            urlConn.setReadTimeout(6 * 1000);
            urlConn.setDoInput(true);
            urlConn.setDoOutput(true);
            urlConn.setUseCaches(false);
            urlConn.setRequestMethod("POST");
            urlConn.setRequestProperty("connection", "keep-alive");
            urlConn.setRequestProperty("Charsert", "UTF-8");
            urlConn.setRequestProperty("Content-Type", MULTIPART_FORM_DATA
                    + ";boundary=" + BOUNDARY);

            // Each builder returns a one-entry map ("req_log" and "param"), and each entry becomes
            // a request header. They must be set before connect(), because HttpURLConnection
            // rejects request properties once connected.
            HashMap headers = RequestParamBuilder.getLogParams(activity);
            headers.putAll(RequestParamBuilder.getAccessParams(activity));
            if (headers != null) {
                for (Map.Entry<String, String> entry : ((Map<String, String>) headers)
                        .entrySet()) {
                    urlConn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            urlConn.connect();

            // Each text field becomes one part: delimiter line, disposition naming the field,
            // text/plain and 8bit headers, a blank line, then the value and CRLF.
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : ((Map<String, String>) params)
                    .entrySet()) {
                sb.append(MP_BOUNDARY).append("\r\n");
                sb.append("Content-Disposition: form-data; name=\""
                        + entry.getKey() + "\"" + "\r\n");
                sb.append("Content-Type: text/plain" + "; charset=" + "UTF-8"
                        + "\r\n");
                sb.append("Content-Transfer-Encoding: 8bit" + "\r\n");
                sb.append("\r\n");
                sb.append(entry.getValue());
                sb.append("\r\n");
            }

            outStream = new DataOutputStream(urlConn.getOutputStream());
            // getBytes() uses the platform default charset for all part headers and text values.
            outStream.write(sb.toString().getBytes());
            if (files != null) {
                for (Map.Entry<String, byte[]> entry : ((Map<String, byte[]>) files)
                        .entrySet()) {
                    StringBuilder sb1 = new StringBuilder();
                    sb1.append(MP_BOUNDARY).append("\r\n");
                    String name = entry.getKey();
                    // Takes the MIME subtype from the extension. For example "avatar.JPG" gives
                    // "jpg", which is rewritten to "jpeg" and sent as "image/jpeg". A name without
                    // a dot makes lastIndexOf return -1, so the whole name becomes the subtype.
                    int pos = name.lastIndexOf(".");
                    String subType = name.substring(pos + 1).toLowerCase(Locale.getDefault());
                    if (subType.equals("jpg")) subType = "jpeg";
                    // Every file part uses the fixed form field name "img"; the map key only fills
                    // the filename.
                    sb1.append("Content-Disposition: form-data; name=\"img\"; filename=\""
                            + entry.getKey() + "\"" + "\r\n");
                    sb1.append("Content-Type: " + "image/" + subType + "; charset=" + "UTF-8"
                            + "\r\n");
                    sb1.append("\r\n");
                    outStream.write(sb1.toString().getBytes());
                    outStream.write(entry.getValue());
                    outStream.write("\r\n".getBytes());
                }
                // The closing delimiter is written once after all file parts and flushed before
                // getResponseCode(), which completes the request.
                StringBuilder sb2 = new StringBuilder();
                sb2.append(ENDMP_BOUNDARY).append("\r\n");
                outStream.write(sb2.toString().getBytes());
                outStream.flush();

                if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inStream = urlConn.getInputStream();
                    int ch;
                    StringBuilder body = new StringBuilder();
                    // Reads the body one byte at a time, appending each byte as one char.
                    while ((ch = inStream.read()) != -1) {
                        body.append((char) ch);
                    }
                    final JSONObject jsonObject = new JSONObject(body.toString());
                    resultCode = 0;
                    // optString(0) yields "" for an empty array; a missing "ext" key throws
                    // JSONException and ends on the -1 path. The finally block still runs after
                    // this return and closes the stream and connection.
                    return jsonObject.getJSONArray("ext").optString(0);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
        // Reached after any caught exception, or when the status was not 200.
        resultCode = -1;
        return null;

    }

    /**
     * Expects at least three params (token, file type, file name) and throws
     * ArrayIndexOutOfBoundsException with fewer. Returns "" when the bitmap yields no bytes,
     * otherwise the result of postMultipart. It returns "-1" only when an unchecked exception
     * escapes that call.
     */
    protected String doUploadAvatar(String... params) {
        activity.runOnUiThread(new UploadDialogShower(this));
        HashMap textMap = new HashMap();
        textMap.put("access_token", params[0]);
        textMap.put("file_type", params[1]);
        HashMap fileMap = new HashMap();
        byte[] pic = BitmapUtils.toBytes(bitmap);
        if (null == pic) {
            return "";
        } else {
            fileMap.put(params[2], pic);
            try {
                Logger.debug("zelmar", "update avatar url : " + url);
                return postMultipart(url, textMap, fileMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "-1";
    }

    /**
     * Runs on the main thread from onPostExecute. It passes no result list and the upload result
     * as the only extra argument, then dismisses the dialog if it was shown.
     */
    protected void onUploadResult(String result) {
        if (null != callback) {
            callback.onResult(null, resultCode, result);
        }

        if (null != progressDialog) {
            progressDialog.dismiss();
        }

    }

    @Override
    protected Object doInBackground(Object... params) {
        // Arrays.copyOf with String[].class builds a real String array; a non-String argument
        // throws ArrayStoreException.
        return doUploadAvatar(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        // AsyncTask skips this after the dialog cancels the task, so neither the callback nor the
        // dismissal happens there.
        onUploadResult((String) result);

    }

}
