// Stand-in for the app's server (api.example, port 80) and its stats collector (analysis.example,
// port 10081), which cannot be had here. -Djdk.net.hosts.file=stubs/hosts points both names at
// 127.0.0.1. Licence endpoints always refuse and issue no token; content endpoints answer only a
// request whose Token header a test issued by its own call (issue), computed from the data files in
// stubs/data and from the request, and refuse any other with HTTP 401.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppServer {

    static final String API = "/liveapi/vipliveos/v5/";
    static final File DATA = new File(System.getProperty("stubs.dir", "stubs"), "data");
    static final List<String> CONTENT = Arrays.asList("TVList", "ValidateLiveChannel", "AllVod", "VodDetail", "PlayBack",
            "voicesearch", "CheckUpgrade");

    /** Device info bodies received, by AndroidId. */
    public static final Map<String, JsonObject> devices = new LinkedHashMap<>();
    /** Every request path and query the server received, in order. */
    public static final List<String> requests = new ArrayList<>();
    /** Every JSON the stats collector received. */
    public static final List<JsonObject> stats = new ArrayList<>();

    /** Tokens issued by a test's own call; nothing else issues one. */
    private static final Set<String> tokens = new HashSet<>();

    private static HttpServer api;
    private static HttpServer collector;

    public static synchronized void start() throws IOException {
        if (api != null) {
            return;
        }
        api = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        api.createContext("/", AppServer::handle);
        api.start();
        collector = HttpServer.create(new InetSocketAddress("127.0.0.1", 10081), 0);
        collector.createContext("/collect", exchange -> {
            JsonObject body = body(exchange);
            if (body != null) {
                synchronized (stats) {
                    stats.add(body);
                }
            }
            reply(exchange, 200, "application/json", "{\"Result\":true}".getBytes(StandardCharsets.UTF_8));
        });
        collector.start();
    }

    /** Makes the server take this token as one it issued, as a successful login would. */
    public static void issue(String token) {
        synchronized (tokens) {
            tokens.add(token);
        }
    }

    public static synchronized void stop() {
        if (api != null) {
            api.stop(0);
            collector.stop(0);
            api = null;
        }
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        synchronized (requests) {
            requests.add(exchange.getRequestURI().toString());
        }
        if (path.startsWith("/files/")) {
            File file = new File(new File(DATA, "files"), new File(path).getName());
            String base = file.getName();
            File[] same = file.getParentFile().listFiles((dir, name) -> name.startsWith(base + "."));
            if (!file.isFile() && same != null && same.length > 0) {
                file = same[0];
            }
            if (!file.isFile()) {
                reply(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = file.getName().endsWith(".mp4") ? "video/mp4" : file.getName().endsWith(".ts") ? "video/mp2t"
                    : file.getName().endsWith(".png") ? "image/png" : "application/octet-stream";
            reply(exchange, 200, type, Files.readAllBytes(file.toPath()));
            return;
        }
        if (!path.startsWith(API)) {
            reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String[] parts = path.substring(API.length()).split("/");
        String token = exchange.getRequestHeaders().getFirst("Token");
        boolean issued;
        synchronized (tokens) {
            issued = token != null && !token.isEmpty() && tokens.contains(token);
        }
        if (CONTENT.contains(parts[0]) && !issued) {
            reply(exchange, 401, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonElement answer = answer(parts, query, exchange);
        if (answer == null) {
            reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            reply(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static JsonElement answer(String[] parts, Map<String, String> query, HttpExchange exchange) throws IOException {
        switch (parts[0]) {
            case "ResetSN":
            case "Reset":
            case "ResetKey":
                record(body(exchange));
                return result(false, "This device is not activated");
            case "login": {
                record(body(exchange));
                JsonObject reply = new JsonObject();
                reply.addProperty("Status", -1);
                return reply;
            }
            case "TVList":
                return data("tvlist.json");
            case "ValidateLiveChannel": {
                JsonObject item = liveItem(query.getOrDefault("channelId", ""));
                if (item == null) {
                    return null;
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("Url", item.get("Play").getAsString());
                return reply;
            }
            case "voicesearch": {
                String text = new String(Base64.getDecoder().decode(query.getOrDefault("searchName", "")), StandardCharsets.UTF_8);
                for (JsonElement group : data("tvlist.json").getAsJsonArray()) {
                    for (JsonElement channel : group.getAsJsonObject().getAsJsonArray("Channels")) {
                        JsonObject c = channel.getAsJsonObject();
                        if (text.length() > 0 && c.get("Name").getAsString().replace("臺", "台").contains(text.replace("臺", "台"))) {
                            return result(true, c.getAsJsonArray("Items").get(0).getAsJsonObject().get("Url").getAsString());
                        }
                    }
                }
                return result(false, text);
            }
            case "AllVod": {
                JsonObject all = data("vod.json").getAsJsonObject();
                for (JsonElement title : all.getAsJsonArray("Data")) {
                    title.getAsJsonObject().remove("Detail");
                }
                return all;
            }
            case "VodDetail": {
                for (JsonElement title : data("vod.json").getAsJsonObject().getAsJsonArray("Data")) {
                    if (parts.length > 2 && title.getAsJsonObject().get("Id").getAsString().equals(parts[parts.length - 1])) {
                        return title.getAsJsonObject().get("Detail");
                    }
                }
                return null;
            }
            case "PlayBack":
                return data("playback.json");
            case "CheckUpgrade": {
                JsonObject update = data("update.json").getAsJsonObject();
                if (update.get("Version").getAsInt() <= Integer.parseInt(query.getOrDefault("v", "0"))) {
                    update.addProperty("Version", -1);
                    update.addProperty("Url", "");
                }
                return update;
            }
            case "ResetMobileCode":
                synchronized (devices) {
                    devices.clear();
                }
                // fall through: the reply lists what is left
            case "MobileCode": {
                JsonObject reply = new JsonObject();
                JsonArray list = new JsonArray();
                synchronized (devices) {
                    for (JsonObject device : devices.values()) {
                        JsonObject row = new JsonObject();
                        row.add("Lan", device.get("Lan"));
                        row.add("Wifi", device.get("Wifi"));
                        row.add("Model", device.get("UserAgent"));
                        list.add(row);
                    }
                }
                reply.addProperty("Result", true);
                reply.addProperty("Message", list.size() + " device(s) bound");
                reply.add("Data", list);
                return reply;
            }
            default:
                return null;
        }
    }

    static JsonObject liveItem(String id) throws IOException {
        for (JsonElement group : data("tvlist.json").getAsJsonArray()) {
            for (JsonElement channel : group.getAsJsonObject().getAsJsonArray("Channels")) {
                for (JsonElement item : channel.getAsJsonObject().getAsJsonArray("Items")) {
                    if (item.getAsJsonObject().get("Url").getAsString().equals(id)) {
                        return item.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    static void record(JsonObject device) {
        if (device != null && device.has("AndroidId")) {
            synchronized (devices) {
                devices.put(device.get("AndroidId").getAsString(), device);
            }
        }
    }

    static JsonObject result(boolean result, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Result", result);
        reply.addProperty("Message", message);
        return reply;
    }

    static JsonElement data(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8));
    }

    static JsonObject body(HttpExchange exchange) {
        try {
            JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            return body.isJsonObject() ? body.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
