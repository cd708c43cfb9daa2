// Stand-in for ForceTV, a native P2P streaming engine that cannot be had here. It answers the local
// command port (cmd.xml switch_chan / stop_chan, api query_chan_info), serves the switched channel's
// stream from its source server, and runs the forcex proxy on port 16001.
package com.forcetech.android;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ForceTV {

    public static int Port = 9906;
    public static final int FORCEX_PORT = 16001;

    private static HttpServer commandServer;
    private static HttpServer forcexServer;
    private static String server = "";
    private static String channelId = "";

    public static synchronized void start() {
        if (commandServer != null) {
            return;
        }
        try {
            commandServer = HttpServer.create(new InetSocketAddress("127.0.0.1", Port), 0);
            commandServer.createContext("/", ForceTV::command);
            commandServer.start();
            forcexServer = HttpServer.create(new InetSocketAddress("127.0.0.1", FORCEX_PORT), 0);
            forcexServer.createContext("/", exchange -> proxy(exchange, "http:/" + exchange.getRequestURI()));
            forcexServer.start();
        } catch (IOException e) {
            stop();
        }
    }

    public static synchronized void stop() {
        if (commandServer != null) {
            commandServer.stop(0);
            commandServer = null;
        }
        if (forcexServer != null) {
            forcexServer.stop(0);
            forcexServer = null;
        }
        server = "";
        channelId = "";
    }

    private static void command(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (path.equals("/cmd.xml") && "switch_chan".equals(query.get("cmd"))) {
            server = query.getOrDefault("server", "");
            channelId = query.getOrDefault("id", "");
            reply(exchange, 200, "<result>ok</result>");
        } else if (path.equals("/cmd.xml") && "stop_chan".equals(query.get("cmd"))) {
            channelId = "";
            reply(exchange, 200, "<result>ok</result>");
        } else if (path.equals("/api") && "query_chan_info".equals(query.get("func"))) {
            String type = "";
            if (channelId.length() > 0) {
                HttpURLConnection source = open("http://" + server + "/files/" + channelId);
                type = String.valueOf(source.getContentType()).contains("mp4") ? "mp4" : "ts";
                source.disconnect();
            }
            reply(exchange, 200, "<chan id=\"" + channelId + "\" filetype=\"" + type + "\"/>");
        } else if (channelId.length() > 0 && path.equals("/" + channelId)) {
            proxy(exchange, "http://" + server + "/files/" + channelId);
        } else {
            reply(exchange, 404, "<result>no channel</result>");
        }
    }

    private static void proxy(HttpExchange exchange, String url) throws IOException {
        HttpURLConnection source = open(url);
        if (source.getResponseCode() != 200) {
            reply(exchange, 404, "");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", String.valueOf(source.getContentType()));
        exchange.sendResponseHeaders(200, 0);
        try (InputStream in = source.getInputStream(); OutputStream out = exchange.getResponseBody()) {
            in.transferTo(out);
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        return connection;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
