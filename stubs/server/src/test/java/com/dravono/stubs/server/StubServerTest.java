package com.dravono.stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.WebSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Runs the app's own GraphQL documents (read from its operation classes) against the stand-in. */
@SuppressWarnings("unchecked")
public class StubServerTest {
    private static final Path OPERATIONS = Path.of("../../src/main/java/com/dravono/apps/android");
    private static final ObjectMapper JSON = new ObjectMapper();
    private final HttpClient http = HttpClient.newHttpClient();
    private StubServer server;
    private StubServer.Urls urls;

    @Before public void start() {
        server = new StubServer();
        urls = server.start();
    }

    @After public void stop() {
        server.stop();
    }

    /** The document an operation class sends. */
    private static String document(String file) throws Exception {
        return OperationsTest.document(Files.readString(OPERATIONS.resolve(file)));
    }

    private static String operationId(String file) throws Exception {
        Matcher m = Pattern.compile("OPERATION_ID[^=]*=\\s*\"([0-9a-f]{64})\"").matcher(Files.readString(OPERATIONS.resolve(file)));
        assertTrue(m.find());
        return m.group(1);
    }

    private HttpResponse<String> post(String url, String token, Map<String, Object> body) throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create(url)).header("Authorization", "Bearer " + token)
            .POST(HttpRequest.BodyPublishers.ofString(JSON.writeValueAsString(body))).build(), HttpResponse.BodyHandlers.ofString());
    }

    private Map<String, Object> run(String file, Map<String, Object> variables) throws Exception {
        String url = file.startsWith("chatapi") ? urls.chatApiUrl() : urls.apiBaseUrl() + "/graphql";
        Map<String, Object> result = JSON.readValue(post(url, "token-alice", Map.of("query", document(file), "variables", variables)).body(), Map.class);
        assertNull(String.valueOf(result.get("errors")), result.get("errors"));
        return (Map<String, Object>) result.get("data");
    }

    private static Object at(Object o, String path) {
        for (String k : path.split("\\.")) o = k.matches("\\d+") ? ((List<Object>) o).get(Integer.parseInt(k)) : ((Map<String, Object>) o).get(k);
        return o;
    }

    @Test public void exhibitorQueryAnswersFromTheSeedThroughItsFragments() throws Exception {
        Map<String, Object> data = run("coreapi/ExhibitorQuery.kt", Map.of("exhibitorId", "x1", "eventId", "e1", "includeMeetings", true));
        assertEquals("Drill Corp", at(data, "exhibitor.name"));
        assertEquals("Core_Exhibitor", at(data, "exhibitor.__typename"));
        // filter {isBooked: false} keeps the free slot only; the members are the people of x1
        assertEquals(List.of("m1"), ((List<Map<String, Object>>) data.get("openMeetings")).stream().map(x -> x.get("id")).toList());
        assertEquals("Bob", at(data, "exhibitorMembers.nodes.0.firstName"));
        assertEquals(1, at(data, "exhibitorMembers.totalCount"));
    }

    @Test public void aMutationIsSeenByALaterQuery() throws Exception {
        run("coreapi/UpdateConnectionMutation.kt", Map.of("userId", "u2", "note", "Send the quote"));
        assertEquals("Send the quote", at(run("coreapi/ConnectionQuery.kt", Map.of("connectionId", "c1")), "connection.note"));
    }

    @Test public void bookingABookedSlotIsAGraphqlError() throws Exception {
        Map<String, Object> result = JSON.readValue(post(urls.apiBaseUrl() + "/graphql", "token-alice", Map.of(
            "query", document("coreapi/SendUserMeetingRequestMutation.kt"),
            "variables", Map.of("userId", "u2", "meetingId", "m2", "place", Map.of("placeId", "mp1")))).body(), Map.class);
        assertTrue(String.valueOf(result.get("errors")).contains("already booked"));
    }

    @Test public void anEventSearchMatchesTitlesNotTimeZones() throws Exception {
        // Alice's events (seed.json): two have "expo" in their titles, most are in the Europe/Paris time zone;
        // Mining Tech Night's description reads "Talks & demos." and "Night" in two paragraphs
        for (Map.Entry<String, List<String>> search : Map.of("expo", List.of("Mining Expo", "Mining Expo 2025"), "paris", List.<String>of(),
                "talks & demos", List.of("Mining Tech Night"), "amp", List.<String>of(), "demos.night", List.<String>of()).entrySet()) {
            assertEquals(search.getValue(), ((List<Map<String, Object>>) at(run("coreapi/EventsQuery.kt", Map.of("search", search.getKey(), "first", 20)),
                "Core_events.nodes")).stream().map(e -> e.get("title")).toList());
        }
    }

    @Test public void persistedQueryIsAskedForOnceThenKnownByItsHash() throws Exception {
        String file = "coreapi/EventsQuery.kt";
        Map<String, Object> hashOnly = new LinkedHashMap<>(Map.of("operationName", "EventsQuery", "variables", Map.of("first", 2),
            "extensions", Map.of("persistedQuery", Map.of("version", 1, "sha256Hash", operationId(file)))));
        String url = urls.apiBaseUrl() + "/graphql";
        assertTrue(post(url, "token-alice", hashOnly).body().contains("PersistedQueryNotFound"));
        Map<String, Object> withQuery = new LinkedHashMap<>(hashOnly);
        withQuery.put("query", document(file));
        assertTrue(post(url, "token-alice", withQuery).body().contains("Mining Expo"));
        Map<String, Object> again = JSON.readValue(post(url, "token-alice", hashOnly).body(), Map.class);
        assertEquals(2, ((List<Object>) at(again, "data.Core_events.nodes")).size());
    }

    @Test public void subscriptionReceivesTheActivityAMutationCauses() throws Exception {
        BlockingQueue<Map<String, Object>> received = new LinkedBlockingQueue<>();
        WebSocket ws = http.newWebSocketBuilder().subprotocols("graphql-ws").buildAsync(URI.create(urls.chatSubscriptionsUrl()), new WebSocket.Listener() {
            @Override public CompletionStage<?> onText(WebSocket socket, CharSequence text, boolean last) {
                try {
                    received.add(JSON.readValue(text.toString(), Map.class));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                socket.request(1);
                return null;
            }
        }).get(30, TimeUnit.SECONDS);
        ws.sendText("{\"type\":\"connection_init\",\"payload\":{}}", true).get();
        assertEquals("connection_ack", received.poll(30, TimeUnit.SECONDS).get("type"));
        ws.sendText(JSON.writeValueAsString(Map.of("id", "1", "type", "start", "payload", Map.of(
            "query", document("chatapi/ChannelUserActivitySubscription.kt"), "variables", Map.of("jwtToken", "token-alice")))), true).get();
        Thread.sleep(1000);
        run("chatapi/DeclareLatestMessageSeenMutation.kt", Map.of("channelUserId", "cu1", "messageId", "msg2"));
        Map<String, Object> msg;
        do {
            msg = received.poll(30, TimeUnit.SECONDS);
            assertNotNull("no data pushed", msg);
        } while (!"data".equals(msg.get("type")));
        assertEquals("1", msg.get("id"));
        assertEquals("u1", at(msg, "payload.data.userActivity.id"));
        ws.abort();
    }

    @Test public void unknownTokenGets401() throws Exception {
        assertEquals(401, post(urls.apiBaseUrl() + "/graphql", "no-such-token", Map.of("query", "{ me { __typename } }")).statusCode());
    }
}
