// Stands in for the event platform's servers, which can't be reached from here: the core GraphQL
// API (POST /graphql), the chat GraphQL API (POST /chat/graphql), their graphql-ws subscriptions
// (ws://.../graphql, ws://.../chat/graphql), the sign-in page (GET /login?redirect_url=...), logout
// (POST /auth/api/logout), tracking (POST /tracking, newline-joined JSON lines), uploads (PUT, or a multipart
// POST form with a "file" part, and GET /uploads/<id>), exported contacts (GET /exports/<id>), the image proxy (GET /img?u=&w=&h=, or /?u=&w=&h= as ImageUrlBuilder builds it),
// the export files (GET /files/<export id>.ics or .pdf, see Exports),
// tweet search (POST /oauth2/token, GET /1.1/search/tweets.json) and the indoor-map REST API (GET /v1/venues/<id>,
// /v1/places/<id>, /v1/places?venueId=&name=). All data comes from seed.json; requests carry
// "Authorization: Bearer <accessToken of a seeded user>" (an unknown token gets HTTP 401).
//
// Seeded users: token-alice (u1, signed in by /login unless ?email= names another), token-bob (u2),
// token-chloe (u3); login key/secret alice-key/alice-secret and so on.
//
// In-process (free ports): StubServer s = new StubServer(); StubServer.Urls urls = s.start(); ... s.stop();
// Command line, from the project root (prints the URLs; HTTP on the given port, WebSocket on the next):
//   mvn -q -pl stubs/server compile exec:java -Dexec.mainClass=com.dravono.stubs.server.StubServer -Dexec.args=8480
package com.dravono.stubs.server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.channels.ClosedSelectorException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.protocols.Protocol;
import org.java_websocket.server.WebSocketServer;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

@SuppressWarnings("unchecked")
public final class StubServer {
    /** The addresses the app's configuration takes (AppConfig's names). */
    public record Urls(String apiBaseUrl, String apiSubscriptionUrl, String chatApiUrl, String chatSubscriptionsUrl) {}

    private static final ObjectMapper JSON = new ObjectMapper();
    /** A 1x1 grey PNG, the image proxy's answer for any image. */
    private static final byte[] PNG = Base64.getDecoder().decode(
        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg==");

    /** The application-only token tweet search hands out and then takes. */
    private static final String TWITTER_TOKEN = "stub-twitter-token";
    /** A tweet's hashtags, and the form of its created_at. */
    private static final Pattern HASHTAG = Pattern.compile("#\\w+");
    private static final DateTimeFormatter TWEET_TIME = DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
    /** The app's key and secret (DaggerAppComponent's), the one basic authorization that gets a token. */
    private static final String TWITTER_APP = "Basic " + Base64.getEncoder().encodeToString("dravono-events:dravono-events-secret".getBytes(StandardCharsets.UTF_8));

    private final Store store;
    final GraphqlApi core;
    final GraphqlApi chat;
    /** What the app sent: tracking lines, logouts and uploaded files, for tests to read. */
    public final List<String> trackedEvents = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, Object>> logouts = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private HttpServer http;
    private WebSocketServer ws;
    private String baseUrl;

    public StubServer() {
        try {
            store = new Store(Objects.requireNonNull(StubServer.class.getResourceAsStream("/seed.json")));
        } catch (IOException e) {
            throw new IllegalStateException("seed.json unreadable", e);
        }
        GraphqlApi[] apis = new GraphqlApi[2];
        core = apis[0] = new GraphqlApi("/core.graphqls", store, new CoreRoots(store, () -> apis[0], uploads).roots);
        chat = apis[1] = new GraphqlApi("/chat.graphqls", store, new ChatRoots(store, () -> apis[1], () -> apis[0]).roots);
    }

    /** Starts on free local ports (port 0) or the given HTTP port (the WebSocket port is the next one). */
    public Urls start() {
        return start(0);
    }

    public synchronized Urls start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port == 0 ? freePair() : port), 0);
            http.setExecutor(Executors.newSingleThreadExecutor(r -> daemon(r, "stub-http")));
            http.createContext("/", this::handle);
            http.start();
            baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
            CountDownLatch started = new CountDownLatch(1);
            ws = new Sockets(new InetSocketAddress("127.0.0.1", http.getAddress().getPort() + 1), started);
            ws.setReuseAddr(true);
            ws.start();
            started.await();
            String wsBase = "ws://127.0.0.1:" + ws.getPort();
            return new Urls(baseUrl, wsBase + "/graphql", baseUrl + "/chat/graphql", wsBase + "/chat/graphql");
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    /** A free port whose next port is free too: the app dials the WebSocket at the HTTP port + 1. */
    private static int freePair() throws IOException {
        while (true) {
            try (ServerSocket first = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
                try (ServerSocket next = new ServerSocket(first.getLocalPort() + 1, 50, InetAddress.getLoopbackAddress())) {
                    return first.getLocalPort();
                } catch (IOException taken) {
                    // the next port is taken: try another pair
                }
            }
        }
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        try {
            if (ws != null) ws.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ClosedSelectorException e) {
            // the socket server's own thread closed its selector while the open connections were closed: it has stopped
        }
        http = null;
        ws = null;
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    public static void main(String[] args) throws InterruptedException {
        Urls urls = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("apiBaseUrl           " + urls.apiBaseUrl() + "  (core GraphQL: " + urls.apiBaseUrl() + "/graphql)");
        System.out.println("apiSubscriptionUrl   " + urls.apiSubscriptionUrl());
        System.out.println("chatApiUrl           " + urls.chatApiUrl());
        System.out.println("chatSubscriptionsUrl " + urls.chatSubscriptionsUrl());
        System.out.println("sign-in page         " + urls.apiBaseUrl() + "/login?redirect_url=exampleapp://registration/signup");
        Thread.currentThread().join();
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            String method = ex.getRequestMethod();
            Map<String, String> query = query(ex.getRequestURI());
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            Map<String, Object> user = null;
            // Tweet search takes its own credentials: the app's key and secret for a token, then that token.
            boolean twitter = path.equals("/oauth2/token") || path.startsWith("/1.1/");
            // A wrong Basic key on /oauth2/token gets the same 401 and code 89 here as a bad
            // bearer token. The real Twitter token endpoint answers bad app credentials with 403
            // and error code 99 instead.
            if (twitter && !(path.equals("/oauth2/token") ? TWITTER_APP.equals(auth) : ("Bearer " + TWITTER_TOKEN).equals(auth))) {
                send(ex, 401, "application/json", "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!twitter && auth != null && !auth.isBlank()) {
                user = store.userByToken(auth.replaceFirst("(?i)^bearer\\s+", "").trim());
                if (user == null && !path.equals("/login")) {
                    send(ex, 401, "application/json", "{\"errors\":[{\"message\":\"Unauthorized\"}]}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            byte[] export = path.startsWith("/files/") ? Exports.file(store, path.substring("/files/".length())) : null;
            if (method.equals("POST") && (path.equals("/graphql") || path.equals("/chat/graphql"))) {
                Map<String, Object> body = JSON.readValue(ex.getRequestBody(), Map.class);
                Map<String, Object> result = (path.equals("/graphql") ? core : chat).execute(body, user, baseUrl);
                sendJson(ex, 200, result);
            } else if (path.equals("/login")) {
                Map<String, Object> who = store.table("users").stream()
                    .filter(u -> query.get("email") == null || query.get("email").equals(u.get("email"))).findFirst().orElse(null);
                String redirect = query.get("redirect_url");
                if (who == null || redirect == null) {
                    send(ex, 400, "text/plain", "unknown user or no redirect_url".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String to = redirect + (redirect.contains("?") ? "&" : "?") + "access_token=" + enc(who.get("accessToken"))
                    + "&refresh_token=" + enc(who.get("refreshToken")) + (query.get("state") != null ? "&state=" + enc(query.get("state")) : "");
                ex.getResponseHeaders().add("Location", to);
                send(ex, 302, "text/plain", new byte[0]);
            } else if (method.equals("POST") && path.equals("/auth/api/logout")) {
                if (user == null) {
                    send(ex, 401, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                byte[] body = ex.getRequestBody().readAllBytes();
                logouts.add(body.length == 0 ? Map.of() : JSON.readValue(body, Map.class));
                send(ex, 204, "application/json", new byte[0]);
            } else if (method.equals("POST") && path.startsWith("/tracking")) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String line : body.split("\n")) {
                    if (line.isBlank()) continue;
                    JSON.readTree(line); // each line must be one JSON object
                    trackedEvents.add(line);
                }
                send(ex, 204, "application/json", new byte[0]);
            } else if (method.equals("GET") && path.startsWith("/exports/") && store.get(path.substring("/exports/".length())) != null) {
                Map<String, Object> file = store.get(path.substring("/exports/".length()));
                send(ex, 200, (String) file.get("contentType"), file.get("content").toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/uploads/") && (method.equals("PUT") || method.equals("POST"))) {
                byte[] body = ex.getRequestBody().readAllBytes();
                String type = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
                uploads.put(path.substring("/uploads/".length()), type.startsWith("multipart/") ? filePart(body, type) : body);
                send(ex, 200, "text/plain", new byte[0]);
            } else if (path.startsWith("/uploads/") && uploads.containsKey(path.substring("/uploads/".length()))) {
                send(ex, 200, "application/octet-stream", uploads.get(path.substring("/uploads/".length())));
            } else if (export != null) {
                send(ex, 200, path.endsWith(".ics") ? "text/calendar" : "application/pdf", export);
            } else if (path.equals("/img") || path.equals("/") && query.containsKey("u") || path.startsWith("/files/")) {
                send(ex, 200, path.startsWith("/files/") ? "application/octet-stream" : "image/png", PNG);
            } else if (method.equals("POST") && path.equals("/oauth2/token")) {
                // The real Twitter OAuth2 token endpoint also requires the form body
                // grant_type=client_credentials. This stub reads no body and hands out the token
                // on the Basic header alone.
                sendJson(ex, 200, Map.of("token_type", "bearer", "access_token", TWITTER_TOKEN));
            } else if (path.equals("/1.1/search/tweets.json")) {
                String q = query.getOrDefault("q", "").toLowerCase();
                int count = Integer.parseInt(query.getOrDefault("count", "20"));
                // a "#tag" query matches the tweets holding that hashtag, another query their text; newest first, then the count
                sendJson(ex, 200, Map.of("statuses", store.table("tweets").stream()
                    .filter(t -> q.startsWith("#") ? HASHTAG.matcher(String.valueOf(t.get("text")).toLowerCase()).results()
                        .anyMatch(h -> h.group().equals(q)) : String.valueOf(t.get("text")).toLowerCase().contains(q))
                    .sorted(Comparator.comparing(t -> ZonedDateTime.parse((String) t.get("created_at"), TWEET_TIME), Comparator.reverseOrder()))
                    .limit(count).toList()));
            } else if (method.equals("GET") && path.equals("/v1/places")) {
                sendJson(ex, 200, store.table("places").stream()
                    .filter(p -> query.get("venueId") == null || query.get("venueId").equals(p.get("venueId")))
                    .filter(p -> query.get("name") == null || query.get("name").equals(p.get("name"))).toList());
            } else if (method.equals("GET") && path.matches("/v1/(venues|places)/[^/]+")) {
                String[] parts = path.split("/");
                Map<String, Object> row = store.table(parts[2]).stream().filter(r -> parts[3].equals(r.get("id"))).findFirst().orElse(null);
                if (row == null) {
                    send(ex, 404, "application/json", "{\"message\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
                } else {
                    sendJson(ex, 200, row);
                }
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 400, "application/json", JSON.writeValueAsBytes(Map.of("errors", List.of(Map.of("message", String.valueOf(e.getMessage()))))));
        }
    }

    private static String enc(Object s) {
        return URLEncoder.encode(String.valueOf(s), StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> out = new LinkedHashMap<>();
        if (uri.getRawQuery() == null) return out;
        for (String kv : uri.getRawQuery().split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) out.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void sendJson(HttpExchange ex, int code, Object body) throws IOException {
        send(ex, code, "application/json", JSON.writeValueAsBytes(body));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    /** The "file" part of a multipart form body, its bytes as sent. */
    private static byte[] filePart(byte[] body, String contentType) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""))) {
            int start = part.indexOf("\r\n\r\n");
            if (start >= 0 && part.substring(0, start).contains("name=\"file\"")) {
                return part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return new byte[0];
    }

    // ---- WebSocket: the graphql-ws (subscriptions-transport-ws) protocol

    private final class Sockets extends WebSocketServer {
        private final CountDownLatch started;
        private final Map<WebSocket, Map<String, Subscription>> active = new ConcurrentHashMap<>();

        Sockets(InetSocketAddress address, CountDownLatch started) {
            super(address, List.of(new Draft_6455(Collections.emptyList(), List.of(new Protocol("graphql-ws"), new Protocol("")))));
            this.started = started;
        }

        @Override public void onStart() {
            started.countDown();
        }

        @Override public void onOpen(WebSocket conn, ClientHandshake handshake) {
            active.put(conn, new ConcurrentHashMap<>());
        }

        @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            Map<String, Subscription> subs = active.remove(conn);
            if (subs != null) subs.values().forEach(Subscription::cancel);
        }

        @Override public void onError(WebSocket conn, Exception ex) {}

        private void write(WebSocket conn, String type, String id, Object payload) {
            Map<String, Object> msg = new LinkedHashMap<>();
            msg.put("type", type);
            if (id != null) msg.put("id", id);
            if (payload != null) msg.put("payload", payload);
            try {
                if (conn.isOpen()) conn.send(JSON.writeValueAsString(msg));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override public void onMessage(WebSocket conn, String text) {
            Map<String, Object> msg;
            try {
                msg = JSON.readValue(text, Map.class);
            } catch (IOException e) {
                write(conn, "connection_error", null, Map.of("message", "bad JSON"));
                return;
            }
            String id = (String) msg.get("id");
            switch (String.valueOf(msg.get("type"))) {
                case "connection_init" -> {
                    write(conn, "connection_ack", null, null);
                    write(conn, "ka", null, null);
                }
                case "start" -> start(conn, id, (Map<String, Object>) msg.get("payload"));
                case "stop" -> {
                    Subscription s = active.getOrDefault(conn, Map.of()).remove(id);
                    if (s != null) s.cancel();
                    write(conn, "complete", id, null);
                }
                case "connection_terminate" -> conn.close();
                default -> write(conn, "error", id, Map.of("message", "unknown message type " + msg.get("type")));
            }
        }

        private void start(WebSocket conn, String id, Map<String, Object> payload) {
            GraphqlApi api = conn.getResourceDescriptor().startsWith("/chat") ? chat : core;
            Map<String, Object> result = api.execute(payload, null, baseUrl);
            if (!(result.get("publisher") instanceof Publisher<?> p)) {
                // a failed subscription (or a plain query sent over the socket)
                if (result.containsKey("errors") && result.get("data") == null) write(conn, "error", id, result.get("errors"));
                else write(conn, "data", id, result);
                write(conn, "complete", id, null);
                return;
            }
            ((Publisher<graphql.ExecutionResult>) p).subscribe(new Subscriber<>() {
                @Override public void onSubscribe(Subscription s) {
                    active.computeIfAbsent(conn, k -> new ConcurrentHashMap<>()).put(id, s);
                    s.request(Long.MAX_VALUE);
                }
                @Override public void onNext(graphql.ExecutionResult r) {
                    write(conn, "data", id, r.toSpecification());
                }
                @Override public void onError(Throwable t) {
                    write(conn, "error", id, Map.of("message", String.valueOf(t.getMessage())));
                }
                @Override public void onComplete() {
                    write(conn, "complete", id, null);
                }
            });
        }
    }
}
