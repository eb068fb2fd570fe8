/*
 * Stand-in server: a plain in-memory HTTP server (the JDK's com.sun.net.httpserver) on 127.0.0.1 and a
 * free port, standing in for the library's server and its account (OAuth) server, which can't be had.
 * Every answer is computed from earlier requests; nothing is kept after stop(). No security.
 * Point the app at it with ApiUrls.setHost(server.host()).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class StandInServer {
    /** Answers one request: a JSONObject (sent as JSON), a String, or a Response. */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<String, Endpoint>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

    /** Users by id, kept with the keys the API sends (id, nickname, head_url, phone, sex, city...). */
    public final Map<Integer, JSONObject> users = new ConcurrentHashMap<Integer, JSONObject>();
    /** Access token to user id. */
    public final Map<String, Integer> tokens = new ConcurrentHashMap<String, Integer>();
    /** Every request received, in order (path and query), for tests to read. */
    public final List<Request> requests = new CopyOnWriteArrayList<Request>();
    /** An endpoint area's own state, by a key that the area chooses. */
    public final Map<String, Object> state = new ConcurrentHashMap<String, Object>();
    /** Best score per game and user: scores.get(gid).get(uid). */
    public final Map<Integer, Map<Integer, Integer>> scores = new ConcurrentHashMap<Integer, Map<Integer, Integer>>();
    /** Games each user played (game login or a score), with the last time in ms: played.get(uid).get(gid). */
    public final Map<Integer, Map<Integer, Long>> played = new ConcurrentHashMap<Integer, Map<Integer, Long>>();
    /** Games the server knows, as game detail JSON (keys of game/detailinfo.json's ext), by gid. */
    public final Map<Integer, JSONObject> games = new ConcurrentHashMap<Integer, JSONObject>();
    private int nextUserId = 10001;

    /** Forced answers: a path here is answered with this code (and no ext) until removed. */
    public final Map<String, Integer> failures = new ConcurrentHashMap<String, Integer>();

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        AccountEndpoints.register(this);
        GameEndpoints.register(this);
        StartEndpoints.register(this);
        ProfileEndpoints.register(this);
        SocialEndpoints.register(this);
        RankEndpoints.register(this);
        GamesEndpoints.register(this);
        RegisterEndpoints.register(this);
    }

    public static StandInServer start() throws IOException {
        StandInServer s = new StandInServer();
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT", the value for ApiUrls.setHost. */
    public String host() {
        return "http://127.0.0.1:" + port();
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Serves bytes at a path (images, APK files); returns the full URL. */
    public String putFile(String path, byte[] data) {
        files.put(path, data);
        return host() + path;
    }

    /** The last request received on a path, or null. */
    public Request last(String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals(path)) {
                return requests.get(i);
            }
        }
        return null;
    }

    /** A new user with an id and default fields (id, nickname, head_url "", phone "", sex 0, status 0). */
    public synchronized JSONObject newUser() {
        int id = nextUserId++;
        JSONObject user = new JSONObject();
        try {
            user.put("id", id).put("nickname", "玩家" + id).put("head_url", "").put("phone", "").put("sex", 0)
                    .put("status", 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        users.put(id, user);
        return user;
    }

    /** Records that a user played a game now. */
    public void play(int uid, int gid) {
        Map<Integer, Long> games = played.get(uid);
        if (games == null) {
            games = new ConcurrentHashMap<Integer, Long>();
            played.put(uid, games);
        }
        games.put(gid, System.currentTimeMillis());
    }

    /** Best scores of a game by user id (empty map if none). */
    public Map<Integer, Integer> scoresOf(int gid) {
        Map<Integer, Integer> map = scores.get(gid);
        if (map == null) {
            map = new ConcurrentHashMap<Integer, Integer>();
            scores.put(gid, map);
        }
        return map;
    }

    /** The user that the request's access token names (query, form or the "param" cookie), or null. */
    public JSONObject userOf(Request request) {
        String token = request.param("access_token");
        if (token == null) {
            String cookie = request.cookie("param");
            if (cookie != null) {
                token = Request.parseQuery(cookie).get("access_token");
            }
        }
        Integer uid = token == null ? null : tokens.get(token);
        return uid == null ? null : users.get(uid);
    }

    /** {"code": code, "ext": ext} */
    public static JSONObject answer(int code, Object ext) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            if (ext != null) {
                json.put("ext", ext);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        requests.add(request);
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            byte[] file = files.get(request.path);
            Endpoint endpoint = endpoints.get(request.path);
            Integer forced = failures.get(request.path);
            Object result;
            if (file != null) {
                result = new Response(200, "application/octet-stream", file);
            } else if (forced != null) {
                result = answer(forced, null);
            } else if (endpoint != null) {
                result = endpoint.handle(request);
            } else {
                result = new Response(404, "text/plain", ("no endpoint " + request.path).getBytes("UTF-8"));
            }
            if (result instanceof Response) {
                status = ((Response) result).status;
                type = ((Response) result).type;
                body = ((Response) result).body;
            } else {
                body = String.valueOf(result).getBytes("UTF-8");
            }
        } catch (Exception e) {
            status = 500;
            type = "text/plain";
            body = String.valueOf(e).getBytes("UTF-8");
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A whole answer with its own status and content type. */
    public static class Response {
        final int status;
        final String type;
        final byte[] body;

        public Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static Map<String, String> newMap() {
        return new LinkedHashMap<String, String>();
    }
}
