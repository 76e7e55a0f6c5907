// Stand-in for the school's REST server, which can't be had here: a small working replacement that
// serves the app's own URLs (all its host names, see stubs/hosts) over HTTPS on this machine. It
// answers from the seed files in stubs/seed/ and from what the app has saved, per teacher token.
package com.lornemex.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SchoolServer {

    /** One path's answer: the JSON element to send, or a {@link Reply} for another status or body. */
    public interface Route {
        Object handle(Request request) throws IOException;
    }

    /** A reply other than 200 with JSON: a status and raw bytes. */
    public static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static final Path SEED = Paths.get("stubs", "seed");
    private static final Path KEYSTORE = Paths.get("target", "stub", "keystore.p12");
    private static final Path HOSTS = Paths.get("target", "stub", "hosts");

    public final Gson gson = new Gson();
    /** Each seed file stubs/seed/NAME.json under NAME, and what the app saves under other names. */
    public final Map<String, JsonElement> data = new ConcurrentHashMap<>();
    /** The token each signed-in teacher was given, to the teacher's seed entry. */
    public final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final AtomicInteger inFlight = new AtomicInteger();
    private volatile long lastActivity = System.currentTimeMillis();
    private HttpsServer server;

    public SchoolServer() throws IOException {
        try (var files = Files.list(SEED)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = file.getFileName().toString();
                if (name.endsWith(".json")) {
                    try (Reader reader = Files.newBufferedReader(file)) {
                        data.put(name.substring(0, name.length() - 5), new JsonParser().parse(reader));
                    }
                }
            }
        }
        SignIn.register(this);
        School.register(this);
        Attendance.register(this);
        Routine.register(this);
        Content.register(this);
        Coursework.register(this);
        Messages.register(this);
    }

    /**
     * Serves path (for every host) with route; a path ending in "/*" serves everything below it.
     * Gives the route that served path before, or null.
     */
    public Route route(String path, Route route) {
        return routes.put(path, route);
    }

    public JsonObject seed(String name) {
        return data.get(name).getAsJsonObject();
    }

    /** A list that the app adds to, kept under name (created empty on first use). */
    public JsonArray saved(String name) {
        return data.computeIfAbsent(name, k -> new JsonArray()).getAsJsonArray();
    }

    public SchoolServer start() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE.toFile())) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        for (Provider provider : Security.getProviders()) {
            // Under Robolectric, Conscrypt is the first provider and SunJSSE then fails its handshakes.
            if (provider.getClass().getName().startsWith("org.conscrypt.")) {
                ssl = SSLContext.getInstance("TLS", provider);
                break;
            }
        }
        ssl.init(keys.getKeyManagers(), null, null);
        // SunJSSE reads the EC groups once, through the first provider: before Robolectric puts
        // Conscrypt first, which can't read them.
        ssl.createSSLEngine();
        server = HttpsServer.create(new InetSocketAddress(address(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return this;
    }

    /** The address that target/stub/hosts gives the app's host names (made from stubs/hosts). */
    private static String address() throws IOException {
        for (String line : Files.readAllLines(HOSTS)) {
            if (!line.startsWith("#") && !line.isBlank()) {
                return line.trim().split("\\s+")[0];
            }
        }
        throw new IOException("no address in " + HOSTS);
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** True when no request is being served and none came for quietMillis. */
    public boolean isQuiet(long quietMillis) {
        return inFlight.get() == 0 && System.currentTimeMillis() - lastActivity >= quietMillis;
    }

    private void serve(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            Request request = new Request(this, exchange);
            Route route = find(request.path);
            Object answer = route == null ? new Reply(404, "text/plain", ("no route " + request.path).getBytes())
                    : route.handle(request);
            Reply reply = answer instanceof Reply ? (Reply) answer
                    : new Reply(200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            byte[] body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
            lastActivity = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    private Route find(String path) {
        Route route = routes.get(path);
        if (route != null) {
            return route;
        }
        for (Map.Entry<String, Route> entry : routes.entrySet()) {
            String key = entry.getKey();
            if (key.endsWith("/*") && path.startsWith(key.substring(0, key.length() - 1))) {
                return entry.getValue();
            }
        }
        return null;
    }

    /** What the app sent: the path, the query and form fields, multipart parts, and the teacher of its token. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new LinkedHashMap<>();
        private final SchoolServer server;

        Request(SchoolServer server, HttpExchange exchange) throws IOException {
            this.server = server;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            parseForm(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The signed-in teacher of the token parameter, or null for an unknown token. */
        public JsonObject teacher() {
            String token = params.get("token");
            return token == null ? null : server.sessions.get(token);
        }

        private void parseForm(String text) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String headers = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                String name = headerValue(headers, "name");
                String fileName = headerValue(headers, "filename");
                if (name == null) {
                    continue;
                }
                if (fileName != null) {
                    files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                    fileNames.put(name, fileName);
                } else {
                    params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private static String headerValue(String headers, String key) {
            int at = headers.indexOf(" " + key + "=\"");
            if (at < 0) {
                at = headers.indexOf(";" + key + "=\"");
            }
            if (at < 0) {
                return null;
            }
            int start = at + key.length() + 3;
            return headers.substring(start, headers.indexOf('"', start));
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /** Every element of array whose field equals value, as the server's list answers. */
    public static List<JsonObject> where(JsonArray array, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : array) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(field) && object.get(field).getAsString().equals(value)) {
                found.add(object);
            }
        }
        return found;
    }
}
