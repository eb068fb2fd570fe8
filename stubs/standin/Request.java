/*
 * Stand-in server (see StandInServer): one received request, with its query, form fields, multipart
 * parts, cookies and headers decoded.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Request {
    public final String method;
    public final String path;
    public final String query;
    public final Map<String, String> params = new LinkedHashMap<String, String>();
    /** Multipart file parts by field name. */
    public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    public final Map<String, String> headers = new LinkedHashMap<String, String>();
    public final byte[] body;

    Request(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getRawPath();
        query = exchange.getRequestURI().getRawQuery();
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        params.putAll(parseQuery(query));
        body = readAll(exchange.getRequestBody());
        String type = header("content-type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(parseQuery(new String(body, "UTF-8")));
        } else if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(this, type);
        }
    }

    public String param(String name) {
        return params.get(name);
    }

    public int intParam(String name, int fallback) {
        String v = params.get(name);
        try {
            return v == null ? fallback : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /** A cookie's value (everything after the first '='), or null. */
    public String cookie(String name) {
        String all = header("cookie");
        if (all == null) {
            return null;
        }
        for (String part : all.split("; ")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                return part.substring(eq + 1);
            }
        }
        return null;
    }

    /** Decodes "a=1&b=2"; a key without a value maps to "". Later keys win. */
    public static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (query == null || query.length() == 0) {
            return map;
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(key), decode(value));
        }
        return map;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Override
    public String toString() {
        return method + " " + path + (query == null ? "" : "?" + query);
    }
}
