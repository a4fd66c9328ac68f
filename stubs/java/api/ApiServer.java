// Stand-in for the photo-sharing service's REST API (not rebuilt): a small HTTP server on
// 127.0.0.1 that answers the app's calls from an account file and from what has been done since.
package api;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiServer implements HttpHandler {

    public static class Account {
        public String id;
        public String username;

        public Account(String id, String username) {
            this.id = id;
            this.username = username;
        }
    }

    /** What the account file holds: the token, the accounts followed and the followers. */
    public static class Accounts {
        public String token;
        public List<Account> following = new ArrayList<Account>();
        public List<Account> followers = new ArrayList<Account>();
    }

    public final Accounts accounts;
    private final int pageSize;
    private final int unfollowLimit;
    private int unfollows;
    private final HttpServer server;
    private final Gson gson = new Gson();

    /**
     * Pages hold at most pageSize accounts, whatever count asks for; after unfollowLimit
     * unfollows every further one is refused with 429, as the API's hourly limit did.
     */
    public ApiServer(Accounts accounts, int pageSize, int unfollowLimit) throws IOException {
        this.accounts = accounts;
        this.pageSize = pageSize;
        this.unfollowLimit = unfollowLimit;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/", this);
        server.start();
    }

    public static Accounts read(File file) throws IOException {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            return new Gson().fromJson(in, Accounts.class);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")));
        String[] path = exchange.getRequestURI().getPath().split("/");
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        int status = 200;
        if (!params.containsKey("access_token") || !params.get("access_token").equals(accounts.token)) {
            status = 400;
            answer.put("meta", meta(400, "The access_token provided is invalid."));
        } else if (path.length == 5 && path[4].equals("follows")) {
            page(accounts.following, params, answer);
        } else if (path.length == 5 && path[4].equals("followed-by")) {
            page(accounts.followers, params, answer);
        } else if (path.length == 5 && path[4].equals("relationship") && "unfollow".equals(params.get("action"))) {
            if (unfollows >= unfollowLimit) {
                status = 429;
                answer.put("meta", meta(429, "The maximum number of requests per hour has been exceeded."));
            } else {
                unfollows++;
                for (Iterator<Account> it = accounts.following.iterator(); it.hasNext(); ) {
                    if (it.next().id.equals(path[3])) {
                        it.remove();
                    }
                }
                answer.put("meta", meta(200, null));
                answer.put("data", Collections.singletonMap("outgoing_status", "none"));
            }
        } else {
            status = 404;
            answer.put("meta", meta(404, "This endpoint does not exist."));
        }
        byte[] body = gson.toJson(answer).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void page(List<Account> list, Map<String, String> params, Map<String, Object> answer) {
        int start = params.containsKey("cursor") ? Integer.parseInt(params.get("cursor")) : 0;
        int end = Math.min(list.size(), start + Math.min(pageSize, Integer.parseInt(params.get("count"))));
        Map<String, String> pagination = new HashMap<String, String>();
        if (end < list.size()) {
            pagination.put("next_cursor", String.valueOf(end));
        }
        answer.put("pagination", pagination);
        answer.put("data", new ArrayList<Account>(list.subList(Math.min(start, end), end)));
        answer.put("meta", meta(200, null));
    }

    private static Map<String, Object> meta(int code, String message) {
        Map<String, Object> meta = new LinkedHashMap<String, Object>();
        meta.put("code", code);
        if (message != null) {
            meta.put("error_message", message);
        }
        return meta;
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return params;
    }
}
