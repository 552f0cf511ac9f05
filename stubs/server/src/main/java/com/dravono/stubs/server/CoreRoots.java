// Stands in for the root resolvers of the event platform's core GraphQL API (core.graphqls): each
// root field answers from the seeded records by its arguments; mutations change the records.
package com.dravono.stubs.server;

import static com.dravono.stubs.server.GraphqlApi.me;
import static com.dravono.stubs.server.GraphqlApi.user;

import com.dravono.stubs.server.GraphqlApi.Failure;
import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@SuppressWarnings("unchecked")
final class CoreRoots {
    private final Store store;
    private final Supplier<GraphqlApi> api;
    final Map<String, DataFetcher<?>> roots = new HashMap<>();

    CoreRoots(Store store, Supplier<GraphqlApi> api) {
        this.store = store;
        this.api = api;
        queries();
        mutations();
        roots.put("Subscription.Chat_channelUserActivity", env -> {
            if (store.userByToken(env.getArgument("jwtToken")) == null) throw new Failure("Invalid jwtToken");
            return api.get().topic("Chat_channelUserActivity", p -> true);
        });
    }

    private void q(String field, DataFetcher<?> f) {
        roots.put("Query." + field, f);
    }

    private void m(String field, DataFetcher<?> f) {
        roots.put("Mutation." + field, f);
    }

    private Map<String, Object> byId(Object id, String what) {
        Map<String, Object> r = store.get(id);
        if (r == null) throw new Failure(what + " not found: " + id);
        return r;
    }

    private static <T> T arg(DataFetchingEnvironment env, String name) {
        return env.getArgument(name);
    }

    private List<Map<String, Object>> where(String table, String field, Object value) {
        return store.table(table).stream().filter(r -> Objects.equals(String.valueOf(r.get(field)), String.valueOf(value)))
            .collect(Collectors.toList());
    }

    /** A list root: search, filters and sort from the arguments, then one page of it. */
    private static Map<String, Object> list(DataFetchingEnvironment env, List<Map<String, Object>> rows) {
        Map<String, Object> u = user(env);
        return Store.page(rows.stream()
            .filter(Store.search(arg(env, "search")))
            .filter(Store.filter(arg(env, "filters"), u))
            .filter(Store.filter(arg(env, "filter"), u))
            .filter(Store.filter(arg(env, "filterList"), u))
            .sorted(Store.sort(arg(env, "sort")))
            .collect(Collectors.toList()), env.getArguments());
    }

    /** A view record, handing the root field's search and filters down to its lists. */
    private Map<String, Object> view(DataFetchingEnvironment env) {
        Map<String, Object> v = new LinkedHashMap<>(byId(arg(env, "viewId"), "View"));
        v.put("$args", env.getArguments());
        return v;
    }

    private String url(DataFetchingEnvironment env, String path) {
        return env.getGraphQlContext().get("baseUrl") + path;
    }

    private void queries() {
        q("Core_application", env -> store.table("application").get(0));
        q("me", env -> Map.of("user", me(env)));
        q("Core_teams", env -> store.owned("teams", me(env)));
        q("Core_event", env -> arg(env, "_id") != null ? byId(arg(env, "_id"), "Event")
            : where("events", "slug", arg(env, "slug")).stream().findFirst().orElseThrow(() -> new Failure("Event not found")));
        q("Core_events", env -> list(env, store.table("events")));
        q("Core_suggestedEvents", env -> {
            Object me = me(env).get("id");
            return list(env, store.table("events").stream()
                .filter(e -> !((List<Object>) e.getOrDefault("attendeeIds", List.of())).contains(me)).collect(Collectors.toList()));
        });
        q("Core_user", env -> byId(arg(env, "_id"), "User"));
        q("Core_exhibitor", env -> byId(arg(env, "_id"), "Exhibitor"));
        q("Core_planning", env -> byId(arg(env, "_id"), "Planning"));
        q("Core_eventProductCategory", env -> byId(arg(env, "id"), "Category"));
        q("Core_connection", env -> store.owned("connections", me(env)).stream()
            .filter(c -> Objects.equals(c.get("id"), arg(env, "_id"))).findFirst().orElseThrow(() -> new Failure("Connection not found")));
        q("Core_connections", env -> list(env, store.owned("connections", me(env))));
        q("Core_commonConnections", env -> {
            List<Object> theirs = store.table("connections").stream().filter(c -> Objects.equals(c.get("owner"), arg(env, "_userId")))
                .map(c -> c.get("userId")).collect(Collectors.toList());
            return list(env, store.owned("connections", me(env)).stream().filter(c -> theirs.contains(c.get("userId"))).collect(Collectors.toList()));
        });
        q("Core_eventExhibitorListView", this::view);
        q("Core_eventPeopleListView", this::view);
        q("Core_eventPlanningListView", this::view);
        q("Core_eventProductListViewV2", this::view);
        q("Core_plannings", env -> list(env, where("plannings", "eventId", arg(env, "_eventId"))));
        q("Core_exhibitorPlannings", env -> list(env, store.table("plannings").stream()
            .filter(p -> ((List<Object>) p.getOrDefault("exhibitorList", List.of())).contains(arg(env, "_exhibitorId"))).collect(Collectors.toList())));
        q("Core_exhibitorProducts", env -> list(env, where("products", "exhibitorId", arg(env, "exhibitorId"))));
        q("Core_eventProducts", env -> {
            Map<String, Object> filter = (Map<String, Object>) arg(env, "filter");
            List<Map<String, Object>> products = where("products", "eventId", arg(env, "eventId")).stream()
                .filter(Store.filter(filter, user(env))).collect(Collectors.toList());
            return Map.of("products", products, "subcategories", Map.of("categories", store.table("productCategories").stream()
                .map(c -> Map.of("category", c, "products", products.stream().filter(p -> Objects.equals(p.get("categoryId"), c.get("id"))).collect(Collectors.toList()),
                    "productCount", products.stream().filter(p -> Objects.equals(p.get("categoryId"), c.get("id"))).count()))
                .collect(Collectors.toList())));
        });
        q("Core_exhibitorMeetings", env -> where("meetings", "exhibitorId", arg(env, "exhibitorId")).stream()
            .filter(Store.filter(arg(env, "filter"), user(env))).collect(Collectors.toList()));
        q("Core_listEventPeople", env -> list(env, where("people", "eventId", arg(env, "eventId"))));
        q("Core_listBravanoLinkedToExhibitor", env -> list(env, (List<Map<String, Object>>) store.deref(
            byId(arg(env, "exhibitorId"), "Exhibitor").getOrDefault("linkedExhibitorIds", List.of()))));
        q("Core_bravano", env -> list(env, where("exhibitors", "eventId", arg(env, "_eventId"))));
        q("Core_listSpeakersByPlanning", env -> list(env, (List<Map<String, Object>>) store.deref(
            byId(arg(env, "planningId"), "Planning").getOrDefault("speakers", List.of()))));
        q("Core_requests", env -> list(env, store.owned("requests", me(env))));
        q("Core_activities", env -> list(env, store.owned("activities", me(env))));
        q("Core_exportEventAgendaAsICalendar", env -> url(env, "/files/agenda-" + byId(arg(env, "eventId"), "Event").get("id") + ".ics"));
        q("Core_myVisitAsPDF", env -> url(env, "/files/my-visit-" + byId(arg(env, "eventId"), "Event").get("id") + ".pdf"));
    }

    private Map<String, Object> login(Object key, Object secret) {
        Map<String, Object> u = store.table("users").stream()
            .filter(x -> Objects.equals(x.get("loginKey"), key) && Objects.equals(x.get("loginSecret"), secret))
            .findFirst().orElseThrow(() -> new Failure("Invalid key or secret"));
        return Map.of("accessToken", u.get("accessToken"), "refreshToken", u.get("refreshToken"),
            "session", Map.of("id", store.newId("session"), "user", u));
    }

    private Map<String, Object> joinEvent(DataFetchingEnvironment env) {
        Map<String, Object> event = byId(((Map<String, Object>) arg(env, "input")).get("eventId"), "Event");
        List<Object> attendees = (List<Object>) event.computeIfAbsent("attendeeIds", k -> new ArrayList<>());
        if (!attendees.contains(me(env).get("id"))) attendees.add(me(env).get("id"));
        Map<String, Object> status = (Map<String, Object>) event.computeIfAbsent("userStatus", k -> new LinkedHashMap<>());
        status.put("isAttending", true);
        return Map.of("event", event, "errors", List.of());
    }

    private Map<String, Object> connection(DataFetchingEnvironment env) {
        return store.owned("connections", me(env)).stream()
            .filter(c -> Objects.equals(c.get("id"), arg(env, "_id")) || Objects.equals(c.get("userId"), arg(env, "_id")))
            .findFirst().orElseThrow(() -> new Failure("Connection not found: " + arg(env, "_id")));
    }

    private void mutations() {
        m("Auth_loginUsingSecret", env -> login(arg(env, "key"), arg(env, "secret")));
        m("Auth_resetAndLoginUsingSecret", env -> login(arg(env, "key"), arg(env, "secret")));
        m("Auth_refreshAccessToken", env -> store.table("users").stream()
            .filter(u -> Objects.equals(u.get("refreshToken"), arg(env, "refreshToken"))).map(u -> u.get("accessToken"))
            .findFirst().orElseThrow(() -> new Failure("Invalid refresh token")));
        m("Auth_sendMagicLinkToEmailAddress", env -> {
            String email = arg(env, "emailAddress");
            if (email == null || !email.contains("@")) throw new Failure("Invalid email address");
            store.add("sentMails", new LinkedHashMap<>(Map.of("to", email, "kind", "magicLink")));
            return true;
        });
        m("Auth_setPassword", env -> {
            String pw = arg(env, "newPassword");
            if (pw == null || pw.length() < 8) throw new Failure("Password too short");
            me(env).put("hasPassword", true);
            return true;
        });
        m("registerDeviceId", env -> {
            Map<String, Object> row = new LinkedHashMap<>(env.getArguments());
            row.put("owner", me(env).get("id"));
            store.add("devices", row);
            return true;
        });
        m("Core_joinPublicEvent", this::joinEvent);
        m("Core_joinOrganizationEvent", this::joinEvent);
        m("Core_updateUser", env -> {
            Map<String, Object> u = me(env);
            Stream.of("userData", "personData").map(k -> (Map<String, Object>) arg(env, k)).filter(Objects::nonNull).forEach(u::putAll);
            return u;
        });
        m("Core_updateConnection", env -> {
            Map<String, Object> c = connection(env);
            for (String k : List.of("note", "tags", "rating")) if (env.containsArgument(k)) c.put(k, arg(env, k));
            return c;
        });
        m("Core_deleteConnection", env -> {
            Map<String, Object> c = connection(env);
            store.remove("connections", c);
            return c;
        });
        m("Core_setNotificationsAsSeen", env -> {
            List<Object> ids = arg(env, "ids");
            List<Map<String, Object>> seen = store.owned("activities", me(env)).stream().filter(a -> ids.contains(a.get("id"))).collect(Collectors.toList());
            seen.forEach(a -> a.put("seen", true));
            return seen;
        });
        m("Core_resetNotificationCounter", env -> {
            me(env).put("notificationCounterResetAt", arg(env, "since"));
            return arg(env, "since");
        });
        m("Core_ratePlanning", env -> {
            Map<String, Object> p = byId(arg(env, "_id"), "Planning");
            p.put("evaluation", new LinkedHashMap<>(Map.of("grade", Objects.requireNonNullElse(arg(env, "grade"), 0.0),
                "comment", Objects.requireNonNullElse(arg(env, "comment"), ""))));
            return p;
        });
        m("Core_acceptMeeting", env -> {
            Map<String, Object> r = store.owned("requests", me(env)).stream()
                .filter(x -> Objects.equals(x.get("meeting"), arg(env, "id")) || Objects.equals(x.get("id"), arg(env, "id")))
                .findFirst().orElseThrow(() -> new Failure("Meeting request not found: " + arg(env, "id")));
            r.put("status", "ACCEPTED");
            Map<String, Object> meeting = byId(r.get("meeting"), "Meeting");
            meeting.put("status", "ACCEPTED");
            return Map.of("id", meeting.get("id"), "starts", meeting.get("beginsAt"), "ends", meeting.get("endsAt"),
                "booking", Map.of("status", "ACCEPTED", "withUser", r.get("user"), "place", meeting.getOrDefault("place", Map.of())));
        });
        m("Core_sendMeetingRequestV2", env -> {
            Map<String, Object> data = arg(env, "data");
            Map<String, Object> to = byId(data.get("userId"), "User");
            Map<String, Object> slot = byId(data.get("meetingId"), "Meeting slot");
            if (Boolean.TRUE.equals(slot.get("isBooked"))) throw new Failure("Meeting slot already booked");
            slot.put("isBooked", true);
            Map<String, Object> meeting = store.add("meetings", new LinkedHashMap<>(Map.of("beginsAt", slot.get("beginsAt"),
                "endsAt", slot.get("endsAt"), "status", "PENDING", "place", data.getOrDefault("place", Map.of()),
                "participants", List.of(me(env).get("id"), to.get("id")))));
            String sentAt = Instant.now().toString();
            store.add("requests", new LinkedHashMap<>(Map.of("__typename", "Core_MeetingRequestReceived", "owner", to.get("id"),
                "requestType", "MEETING_REQUEST", "status", "PENDING", "user", me(env).get("id"), "meeting", meeting.get("id"),
                "message", Objects.requireNonNullElse(data.get("message"), ""), "seen", false, "sentAt", sentAt)));
            return store.add("requests", new LinkedHashMap<>(Map.of("__typename", "Core_MeetingRequestSent", "owner", me(env).get("id"),
                "requestType", "MEETING_REQUEST", "status", "PENDING", "user", to.get("id"), "meeting", meeting.get("id"),
                "message", Objects.requireNonNullElse(data.get("message"), ""), "seen", true, "sentAt", sentAt)));
        });
        m("Core_updateHostMeeting", env -> {
            Map<String, Object> slot = byId(arg(env, "meetingId"), "Meeting slot");
            slot.putAll((Map<String, Object>) arg(env, "data"));
            return slot;
        });
        m("Core_updateHostMeetingsByEvent", env -> {
            Map<String, Object> data = arg(env, "data");
            String day = arg(env, "day");
            List<Map<String, Object>> slots = store.table("meetings").stream().filter(s -> Objects.equals(s.get("hostId"), me(env).get("id")))
                .filter(s -> day == null || String.valueOf(s.get("beginsAt")).startsWith(day.substring(0, Math.min(10, day.length()))))
                .collect(Collectors.toList());
            slots.forEach(s -> s.putAll(data));
            return slots;
        });
        m("Core_createUploadUrl", env -> {
            String id = store.newId("upload");
            return Map.of("url", url(env, "/uploads/" + id), "fileUrl", url(env, "/uploads/" + id), "fields", List.of());
        });
        m("Core_createContact", env -> {
            Map<String, Object> c = new LinkedHashMap<>((Map<String, Object>) arg(env, "personData"));
            c.put("__typename", "Core_ConnectionContact");
            c.put("owner", me(env).get("id"));
            c.put("photoUrl", arg(env, "imageUrl"));
            c.put("event", arg(env, "eventId"));
            c.put("createdAt", Instant.now().toString());
            return store.add("connections", c);
        });
        m("Core_createOCRContact", env -> {
            if (arg(env, "imageUrl") == null || arg(env, "imageUrl").toString().isBlank()) throw new Failure("imageUrl is required");
            return store.add("connections", new LinkedHashMap<>(Map.of("__typename", "Core_ConnectionContact", "owner", me(env).get("id"),
                "scannedCardUrl", arg(env, "imageUrl"), "firstName", "", "lastName", "", "createdAt", Instant.now().toString())));
        });
        m("Core_scanCode", env -> {
            String code = arg(env, "code");
            Map<String, Object> me = me(env);
            if (Objects.equals(code, me.get("badgeCode"))) return Map.of("__typename", "Core_ScanCodeMe", "me", me);
            Map<String, Object> other = store.table("users").stream().filter(u -> Objects.equals(u.get("badgeCode"), code)).findFirst().orElse(null);
            if (other == null) return Map.of("__typename", "Core_ScanCodeFailure", "errorCode", "UNKNOWN_CODE");
            boolean isNew = store.owned("connections", me).stream().noneMatch(c -> Objects.equals(c.get("userId"), other.get("id")));
            if (isNew) {
                Map<String, Object> c = new LinkedHashMap<>(other);
                c.keySet().removeAll(List.of("accessToken", "refreshToken", "loginKey", "loginSecret", "id", "_id"));
                c.putAll(Map.of("__typename", "Core_ConnectionUser", "owner", me.get("id"), "userId", other.get("id"), "isScanned", true,
                    "createdAt", Instant.now().toString()));
                if (arg(env, "connectionData") instanceof Map<?, ?> d) c.putAll((Map<String, Object>) d);
                store.add("connections", c);
            }
            return Map.of("__typename", "Core_ScanCodeUser", "isNewConnection", isNew, "user", other);
        });
        m("Core_createMessage", env -> store.add("sentMails", new LinkedHashMap<>(Map.of("from", me(env).get("id"),
            "to", Objects.requireNonNullElse(arg(env, "to"), Objects.requireNonNullElse(arg(env, "toEmail"), "")),
            "message", arg(env, "messageData")))));
        m("Core_createCompany", env -> store.add("companies", new LinkedHashMap<>((Map<String, Object>) arg(env, "companyData"))));
        m("Core_joinCompany", env -> {
            Map<String, Object> company = byId(arg(env, "companyId"), "Company");
            me(env).put("company", company.get("id"));
            return company;
        });
        m("Core_applyEventProfile", env -> eventProfile(env, true));
        m("Core_discardEventProfile", env -> eventProfile(env, false));
        m("Core_addReplyToForm", env -> {
            Map<String, Object> input = arg(env, "input");
            Map<String, Object> form = byId(input.get("formId"), "Form");
            ((List<Object>) form.computeIfAbsent("replies", k -> new ArrayList<>())).add(input);
            return Map.of("form", form);
        });
    }

    /** Copies (or drops) the user's profile of one event onto the user. */
    private Map<String, Object> eventProfile(DataFetchingEnvironment env, boolean apply) {
        Map<String, Object> u = me(env);
        Map<String, Object> person = where("people", "eventId", arg(env, "_eventId")).stream()
            .filter(p -> Objects.equals(p.get("userId"), u.get("id"))).findFirst().orElseThrow(() -> new Failure("No profile in this event"));
        if (apply) {
            for (String k : List.of("firstName", "lastName", "jobTitle", "organization", "photoUrl")) {
                if (person.get(k) != null) u.put(k, person.get(k));
            }
        } else {
            store.remove("people", person);
        }
        return u;
    }
}
