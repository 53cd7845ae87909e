/*
 * Stand-in for the app's API server (http://api.example/), which can't be had here. It runs on
 * 127.0.0.1; startForApp() also points the JVM's HTTP proxy at it, so the app's URLs reach it
 * unchanged. It serves the catalogue of stubs/data/catalogue.json, the songs and wallpapers that
 * the catalogue names (from the small files in stubs/data), and the web pages it lists, and it
 * records the visit and stream reports that it receives.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {
    private static final String TOKEN = "tk-krishna-songs";
    private final Path data;
    private final String catalogue;
    private final HttpServer server;
    public final List<Map<String, String>> visits = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> streams = Collections.synchronizedList(new ArrayList<>());
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public ApiServer(Path data) throws IOException {
        this.data = data;
        this.catalogue = Files.readString(data.resolve("catalogue.json"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the server on stubs/data and routes the JVM's plain-HTTP traffic to it.
     */
    public static ApiServer startForApp() throws IOException {
        ApiServer api = new ApiServer(Path.of("stubs", "data"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(api.port()));
        System.setProperty("http.nonProxyHosts", "");
        return api;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        requests.add(exchange.getRequestMethod() + " " + path);
        Map<String, String> query = form(uri.getRawQuery());
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/apphandler/api/")) {
            if (!TOKEN.equals(query.get("token")) || !"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 403, "text/plain", "refused".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/apphandler/api/Application/AllData")) {
                send(exchange, 200, "application/json",
                        ("{\"data\": " + catalogue + "}").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/apphandler/api/Reports/SaveVisit")) {
                visits.add(form(body(exchange)));
                send(exchange, 200, "text/plain", "success".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/apphandler/api/Reports/SaveStream")) {
                streams.add(form(body(exchange)));
                send(exchange, 200, "text/plain", "success".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } else if (path.startsWith("/songs/") && catalogue.contains("http://api.example" + path + "\"")) {
            send(exchange, 200, "audio/mpeg", Files.readAllBytes(data.resolve("silence.mp3")));
        } else if (path.startsWith("/wallpaper/singleapp/hot_right_now/") && catalogue.contains("\"" + name + "\"")) {
            send(exchange, 200, "image/jpeg", Files.readAllBytes(data.resolve(name)));
        } else if (path.startsWith("/pages/") || path.equals("/")) {
            send(exchange, 200, "text/html", ("<html><body><h1>" + name + "</h1></body></html>")
                    .getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return fields;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
