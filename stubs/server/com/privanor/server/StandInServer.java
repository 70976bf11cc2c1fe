// Stand-in for the app's backend servers, which cannot be had here: a small working replacement on the JDK's own
// HTTP server, on a loopback port chosen at start. State is kept in memory; the content the backend owns is seeded
// from seed.json beside this file, and the pictures it names are served from placeholder.png beside it.
package com.privanor.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes each request by its path (and, where one path serves several calls, by its handler/action or m/a query) to
 * the area that answers it. Replies use the app's envelopes: {code, message, object | list | rows | pageNum}. A GET
 * that no call answers gets the file kept at its path: an upload's bytes (keep), else, for a picture address the seed
 * names ("img/..." or "files/..."), the placeholder picture.
 */
public class StandInServer {

    /** One call: answers a request with the JSON text of its reply. */
    public interface Endpoint {
        String answer(Request request);
    }

    /** A parsed request: query and form values in one map, a JSON body when there is one. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final JsonObject json;
        public final byte[] body;

        Request(String method, String path, String query, byte[] body, String contentType) {
            this.method = method;
            this.path = path;
            this.body = body;
            parseForm(query, params);
            String text = new String(body, StandardCharsets.UTF_8);
            JsonObject parsed = null;
            if (text.trim().startsWith("{")) {
                try {
                    parsed = JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException ignored) {
                    // not JSON after all
                }
            } else if (contentType == null || !contentType.startsWith("multipart/")) {
                parseForm(text, params);
            }
            json = parsed;
        }

        /** A value from the query, the form or the JSON body. */
        public String get(String key) {
            if (params.containsKey(key)) {
                return params.get(key);
            }
            if (json != null && json.has(key) && !json.get(key).isJsonNull()) {
                JsonElement e = json.get(key);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return null;
        }

        public int getInt(String key, int fallback) {
            try {
                return Integer.parseInt(get(key));
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        private static void parseForm(String text, Map<String, String> into) {
            if (text == null) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) {
                    continue;
                }
                String key = pair.substring(0, eq);
                String value = pair.substring(eq + 1);
                try {
                    value = URLDecoder.decode(value.replace("+", "%2B"), "UTF-8");
                } catch (Exception ignored) {
                    // the app sends form values without encoding them: keep the raw text
                }
                into.put(key, value);
            }
        }
    }

    private static final Gson GSON = new Gson();
    private static StandInServer shared;

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final JsonObject seed;
    private final List<String> log = new ArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Set<String> seededPictures = new HashSet<>();
    private final byte[] placeholder;

    public StandInServer() throws IOException {
        seed = readSeed();
        collectPictures(seed, seededPictures);
        placeholder = Files.readAllBytes(Paths.get(System.getProperty("basedir", "."), "stubs", "server",
                "placeholder.png"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        Areas.registerAll(this);
        http.start();
    }

    /**
     * The one server of this JVM, started on first use; the setting pingantong.server points the app at it (the app
     * reads the setting once, when its URLs are first used).
     */
    public static synchronized StandInServer shared() {
        if (shared == null) {
            try {
                shared = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("pingantong.server", shared.baseUrl());
        }
        return shared;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public JsonObject seed() {
        return seed;
    }

    /** Requests seen so far, "METHOD path?query", for tests. */
    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    /**
     * Registers a call. key is the path without the leading slash, optionally followed by the values that tell calls
     * on one path apart: "pingan/v1?handler=member&action=login" or "familycare/api?m=x&a=y".
     */
    public void on(String key, Endpoint endpoint) {
        endpoints.put(key, endpoint);
    }

    /** Keeps a file's bytes, served on GET at the path (an address relative to baseUrl()). */
    public void keep(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            body = out.toByteArray();
        }
        String path = exchange.getRequestURI().getRawPath().replaceFirst("^/+", "");
        String query = exchange.getRequestURI().getRawQuery();
        synchronized (this) {
            log.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
        }
        Request request = new Request(exchange.getRequestMethod(), path, query, body,
                exchange.getRequestHeaders().getFirst("Content-Type"));
        Endpoint endpoint = find(request);
        byte[] file = endpoint == null && "GET".equals(request.method) ? file(path) : null;
        if (file != null) {
            String type = file == placeholder ? "image/png" : URLConnection.guessContentTypeFromName(path);
            exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(file);
            }
            return;
        }
        String reply;
        int status = 200;
        if (endpoint == null) {
            status = 404;
            reply = error("404", "没有这个接口: " + path);
        } else {
            try {
                reply = endpoint.answer(request);
            } catch (RuntimeException e) {
                reply = error("500", "服务器错误: " + e);
            }
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Endpoint find(Request r) {
        for (String[] sel : new String[][]{{"handler", "action"}, {"m", "a"}}) {
            String a = r.params.get(sel[0]);
            String b = r.params.get(sel[1]);
            if (a != null && b != null) {
                Endpoint e = endpoints.get(r.path + "?" + sel[0] + "=" + a + "&" + sel[1] + "=" + b);
                if (e != null) {
                    return e;
                }
            }
        }
        return endpoints.get(r.path);
    }

    /** The bytes served at the path: an upload's, else the placeholder for a seeded picture; null for neither. */
    private byte[] file(String path) {
        byte[] kept = files.get(path);
        return kept != null ? kept : seededPictures.contains(path) ? placeholder : null;
    }

    /** The picture addresses ("img/..." or "files/..." with a picture's extension) named anywhere in the seed. */
    private static void collectPictures(JsonElement e, Set<String> into) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> member : e.getAsJsonObject().entrySet()) {
                collectPictures(member.getValue(), into);
            }
        } else if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                collectPictures(item, into);
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String address = e.getAsString().replaceFirst("^/+", "");
            if (address.matches("(img|files)/.+\\.(?i)(png|jpe?g|gif|webp|bmp)")) {
                into.add(address);
            }
        }
    }

    private static JsonObject readSeed() throws IOException {
        Path file = Paths.get(System.getProperty("basedir", "."), "stubs", "server", "seed.json");
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    // ---- reply envelopes ----

    public static String ok(Object object) {
        JsonObject o = envelope("200", "成功");
        if (object != null) {
            o.add("object", GSON.toJsonTree(object));
        }
        return o.toString();
    }

    public static String list(Object list) {
        JsonObject o = envelope("200", "成功");
        JsonElement l = GSON.toJsonTree(list);
        o.add("list", l);
        o.addProperty("rows", l.isJsonArray() ? l.getAsJsonArray().size() : 0);
        return o.toString();
    }

    /** One page of items (pageNum counts from 1) with the page number and the total count. */
    public static String page(JsonArray all, int pageNum, int pageSize) {
        JsonArray page = new JsonArray();
        int from = Math.max(0, (pageNum - 1) * pageSize);
        for (int i = from; i < Math.min(all.size(), from + pageSize); i++) {
            page.add(all.get(i));
        }
        JsonObject o = envelope("200", "成功");
        o.add("list", page);
        o.addProperty("pageNum", pageNum);
        o.addProperty("rows", all.size());
        return o.toString();
    }

    public static String error(String code, String message) {
        return envelope(code, message).toString();
    }

    /** The reply to a call whose token is missing or no member's. */
    public static String expired() {
        return error("401", "登录已失效，请重新登录");
    }

    private static JsonObject envelope(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }
}
