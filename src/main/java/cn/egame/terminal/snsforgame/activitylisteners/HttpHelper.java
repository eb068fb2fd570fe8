/*
 * Static entry point for HTTP requests. A shared HttpClient is built on first use and configured
 * with the static headers map. Two prebuilt option sets, mode 0 and mode 1, both with a retry
 * count of 0, serve request and requestSecondary. The public useHttpClient flag chooses between
 * that shared client and HttpClient.getInstance().
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import java.util.HashMap;

/**
 * Simple http helper
 */
public class HttpHelper {
    private static HttpClient client = null;
    private static HashMap headers = new HashMap();
    private static ApiRequest2 defaultOptions =
            new RequestBuilder().setMode(0).setRetryCount(0).build();
    
    private static ApiRequest2 secondaryOptions =
            new RequestBuilder().setMode(1).setRetryCount(0).build();

    public static boolean useHttpClient = true;

    public static HttpClient getClient() {
        // Built on the first call only; later calls return the same client.
        if (client == null) {
            client = new HttpClient();
            client.init(new HttpConfigBuilder()
                            .setEnabled(true)
                            .setHeaders(headers)
                            .build());
        }

        return client;
    }

    public static void request(String url, AsyncCallback2 callback) {
        if (useHttpClient) {
            getClient().request(url, defaultOptions, callback);
        } else {
            HttpClient.getInstance().request(url, callback);
        }
    }

    public static void request(String url, ApiRequest2 options, AsyncCallback2 callback) {
        if (useHttpClient) {
            getClient().request(url, options, callback);
        } else {
            HttpClient.getInstance().request(url, options, callback);
        }
    }
    
    /** 添加默认的 Headers */
    public static void addHeaders(HashMap headers) {
        // Merges into the static map, so an existing key takes the new value.
        HttpHelper.headers.putAll(headers);
    }
    
    /**
     * 使用备用的请求参数请求数据
     * 
     * @param url
     * @param callback
     */
    public static void requestSecondary(String url, AsyncCallback2 callback) {
    	// Goes through request, so it also honours useHttpClient.
    	HttpHelper.request(url, secondaryOptions, callback);
    }
}
