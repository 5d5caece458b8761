/*
 * Stand-in for the app's API server (the maker's server behind BaseApp.getApiRootUrl(), which
 * can't be had here). It listens on 127.0.0.1 only and answers from the data files in
 * stubs/server/data and the files in stubs/server/files: the config (ConfigApi), the params, the
 * splashes, the update check, the actions and the paged lists (ActionService), and the images,
 * apk and video that those name. Values in the data that start with "files/" are sent as absolute
 * URLs on this server, built from the request's Host. Start: see README (main, port 18089).
 */
package com.obviren.qzonemaster.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {

    /** The actions ActionHelper names. */
    private static final Set<String> ACTIONS = new HashSet<>(Arrays.asList("look", "share", "report",
            "like", "unlike", "favor", "unfavor", "comment", "subscribe", "unsubscribe",
            "subscribetopic", "unsubscribetopic"));

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "api-server");
        thread.setDaemon(true);
        return thread;
    });
    private final File dir;
    private final Gson gson = new Gson();

    private ApiServer(int port, File dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /**
     * Starts on 127.0.0.1:port, reading stubs/server under the working directory.
     */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port, new File("stubs/server"));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18089);
        System.out.println("API server on http://127.0.0.1:" + server.port() + "/ from " + server.dir.getAbsolutePath());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // From the request line as sent: a path led by "//" would otherwise be read as a host.
            String target = ex.getRequestURI().toString().split("\\?", 2)[0];
            String path = URLDecoder.decode(target, "UTF-8").replaceAll("^/+|/+$", "");
            Map<String, String> q = params(ex);
            String host = ex.getRequestHeaders().getFirst("Host");
            String root = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
            if (path.startsWith("files/")) {
                sendFile(ex, new File(dir, path));
            } else if (path.equals("app/config")) {
                JsonObject config = read("config.json").getAsJsonObject();
                if (integer(q.get("ver"), -1) < config.get("ver").getAsInt()) {
                    send(ex, result(0, "ok", config), root);
                } else {
                    send(ex, result(1, "配置已是最新", null), root);
                }
            } else if (path.equals("app/params")) {
                send(ex, result(0, "ok", read("params.json")), root);
            } else if (path.equals("app/splashes")) {
                send(ex, result(0, "ok", read("splashes.json")), root);
            } else if (path.equals("app/update")) {
                JsonObject update = read("update.json").getAsJsonObject();
                if (update.get("ver").getAsLong() > integer(q.get("ver"), 0)) {
                    send(ex, result(0, "ok", update), root);
                } else {
                    send(ex, result(1, "已是最新版本", null), root);
                }
            } else if (path.equals("app/action")) {
                send(ex, action(q.get("id"), q.get("action")), root);
            } else {
                JsonObject lists = read("lists.json").getAsJsonObject();
                JsonElement list = lists.getAsJsonObject("lists").get(path);
                if (list == null) {
                    ex.sendResponseHeaders(404, -1);
                } else {
                    send(ex, page(list.getAsJsonObject(), lists.get("pageSize").getAsInt(),
                            (int) integer(q.get("page"), 0), q.get("base")), root);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, body.length);
            ex.getResponseBody().write(body);
        } finally {
            ex.close();
        }
    }

    /**
     * One page of a list's items, with its header on page 0. base is the time (seconds) the client
     * started paging at: items newer than it are left out, so the pages don't shift while it
     * pages; an empty base starts at now.
     */
    private JsonObject page(JsonObject list, int pageSize, int page, String base) {
        long since = integer(base, System.currentTimeMillis() / 1000);
        JsonArray items = new JsonArray();
        for (JsonElement item : list.getAsJsonArray("items")) {
            JsonElement time = item.getAsJsonObject().get("time");
            if (time == null || time.getAsLong() <= since) {
                items.add(item);
            }
        }
        int from = page * pageSize;
        if (from >= items.size()) {
            JsonObject result = result(1, "没有更多数据了", null);
            result.addProperty("hasData", false);
            return result;
        }
        int to = Math.min(from + pageSize, items.size());
        JsonArray data = new JsonArray();
        for (int i = from; i < to; i++) {
            data.add(items.get(i));
        }
        JsonObject result = result(0, "ok", data);
        result.addProperty("hasData", to < items.size());
        result.addProperty("base", String.valueOf(since));
        if (page == 0 && list.has("header")) {
            result.add("header", list.get("header"));
        }
        return result;
    }

    /** Accepts a known action on a target that one of the lists holds. */
    private JsonObject action(String targetId, String action) throws IOException {
        if (action == null || !ACTIONS.contains(action)) {
            return result(3, "未知的操作: " + action, null);
        }
        boolean known = false;
        for (Map.Entry<String, JsonElement> list : read("lists.json").getAsJsonObject().getAsJsonObject("lists").entrySet()) {
            for (String part : new String[]{"header", "items"}) {
                JsonArray items = list.getValue().getAsJsonObject().getAsJsonArray(part);
                for (int i = 0; items != null && i < items.size(); i++) {
                    JsonElement id = items.get(i).getAsJsonObject().get("id");
                    known |= id != null && id.getAsString().equals(targetId);
                }
            }
        }
        if (!known) {
            return result(2, "目标不存在: " + targetId, null);
        }
        return result(0, "操作成功", new JsonPrimitive(true));
    }

    private static JsonObject result(int code, String msg, JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        if (data != null) {
            result.add("data", data);
        }
        return result;
    }

    private JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "data/" + name).toPath()),
                StandardCharsets.UTF_8));
    }

    /** Turns every string value that starts with "files/" into a URL on this server. */
    private static JsonElement absolute(JsonElement e, String root) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(absolute(entry.getValue(), root));
            }
        } else if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, absolute(array.get(i), root));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("files/")) {
            return new JsonPrimitive(root + e.getAsString());
        }
        return e;
    }

    private void send(HttpExchange ex, JsonObject result, String root) throws IOException {
        byte[] body = gson.toJson(absolute(result, root)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
    }

    private void sendFile(HttpExchange ex, File file) throws IOException {
        if (!file.isFile() || !file.getCanonicalPath().startsWith(new File(dir, "files").getCanonicalPath())) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        String name = file.getName();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".apk")
                ? "application/vnd.android.package-archive" : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, file.length());
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    /** The query's parameters, and a form body's. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> map = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), map);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            InputStream in = ex.getRequestBody();
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            parse(new String(body.toByteArray(), StandardCharsets.UTF_8), map);
        }
        return map;
    }

    private static void parse(String query, Map<String, String> map) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            map.put(key, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static long integer(String value, long deft) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return deft;
        }
    }
}
