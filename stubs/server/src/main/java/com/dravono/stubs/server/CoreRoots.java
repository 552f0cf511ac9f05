// Stands in for the root resolvers of the event platform's core GraphQL API (core.graphqls): each
// root field answers from the seeded records by its arguments; mutations change the records. A
// business card (Core_createOCRContact) is read from the QR code printed on it, a vCard or MECARD.
package com.dravono.stubs.server;

import static com.dravono.stubs.server.GraphqlApi.me;
import static com.dravono.stubs.server.GraphqlApi.user;

import com.dravono.stubs.server.GraphqlApi.Failure;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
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
    /** Activities in a page of the feed when the app asks no size. */
    private static final int FEED_PAGE = 10;
    private final Store store;
    private final Supplier<GraphqlApi> api;
    /** The files uploaded to /uploads/<id>, by id. */
    private final Map<String, byte[]> uploads;
    final Map<String, DataFetcher<?>> roots = new HashMap<>();

    CoreRoots(Store store, Supplier<GraphqlApi> api, Map<String, byte[]> uploads) {
        this.store = store;
        this.api = api;
        this.uploads = uploads;
        queries();
        mutations();
        // a session's attendees counted as its page counts them (totalAttendees)
        roots.put("Core_Planning.attendees", env -> Map.of("pageInfo", Map.of("totalEdges", ((Map<String, Object>) env.getSource()).getOrDefault("totalAttendees", 0))));
        roots.put("Core_Planning.forms", env -> Store.page(where("forms", "planningId", ((Map<String, Object>) env.getSource()).get("id")), env.getArguments()));
        roots.put("Core_Form.uniqueRepliesByDefinition", env -> repliesByDefinition(env.getSource(), user(env)));
        for (String type : List.of("Core_EventPerson", "Core_ConnectionUser", "Core_ConnectionContact", "Core_PublicUser", "Core_SelfUser")) {
            roots.put(type + ".userInfo", this::userInfo);
        }
        // a meeting's status as the asking user sees it: sent by the booker, received by the other, confirmed once accepted
        roots.put("Core_Meeting.status", env -> meetingStatus(env.getSource(), ((Map<String, Object>) env.getSource()).get("bookedBy"), user(env)));
        // a meeting's participants as the asking user sees them: the other side first, their own entries
        // (their event person, an exhibitor they belong to) last
        roots.put("Core_Meeting.participants", env -> ((List<Map<String, Object>>) ((Map<String, Object>) env.getSource()).getOrDefault("participants", List.of()))
            .stream().sorted(Comparator.comparing(p -> isOwn(store, p, user(env)))).collect(Collectors.toList()));
        for (String type : List.of("Core_UserMeetingBooking", "Core_ExhibitorMeetingBooking")) {
            roots.put(type + ".status", env -> meetingStatus(env.getSource(), ((Map<String, Object>) env.getSource()).get("withUser"), user(env)));
            // the booking's other side as the asking user sees it: the booker (stored) for the slot's
            // host, the host for the booker
            roots.put(type + ".withUser", env -> store.get(otherSide(env)));
            roots.put(type + ".withPerson", env -> {
                Map<String, Object> booking = env.getSource();
                Object other = otherSide(env);
                return store.get(Objects.equals(other, booking.get("withUser")) ? booking.get("withPerson") : personOf(other, eventOf(slotOf(booking))));
            });
        }
        for (String type : List.of("Core_ConnectionUser", "Core_PublicUser", "Core_SelfUser")) {
            roots.put(type + ".pendingRequests", env -> store.owned("requests", user(env)).stream()
                .filter(r -> "PENDING".equals(r.get("status")) && Objects.equals(r.get("user"), userIdOf(env.getSource()))).collect(Collectors.toList()));
            roots.put(type + ".commonConnections", env -> {
                // none with oneself
                if (user(env) != null && Objects.equals(userIdOf(env.getSource()), user(env).get("id"))) return Store.page(List.of(), env.getArguments());
                List<Object> theirs = store.table("connections").stream().filter(c -> Objects.equals(c.get("owner"), userIdOf(env.getSource())))
                    .map(c -> c.get("userId")).collect(Collectors.toList());
                return Store.page(store.owned("connections", user(env)).stream().filter(c -> c.get("userId") != null && theirs.contains(c.get("userId")))
                    .map(c -> store.get(c.get("userId"))).distinct().collect(Collectors.toList()), env.getArguments());
            });
        }
        // the person a meeting activity's meeting is with: its participant who isn't the asking user
        // (none for a meeting with nobody else)
        roots.put("Core_MeetingActivity_Meeting.withPerson", env -> ((List<Map<String, Object>>) ((Map<String, Object>) env.getSource()).getOrDefault("participants", List.of()))
            .stream().map(p -> store.get(p.get("person"))).filter(p -> p != null && user(env) != null && !Objects.equals(p.get("userId"), user(env).get("id")))
            .findFirst().orElse(null));
        roots.put("Core_Product.exhibitor", env -> store.get(((Map<String, Object>) env.getSource()).get("exhibitorId")));
        roots.put("Core_EventPeopleListView.people", env -> people(env, p -> true, Boolean.TRUE.equals(env.getArgument("includeSelf")), env.getArgument("sort")));
        roots.put("Core_EventPeopleListView.onlinePeople", env -> people(env, p -> store.get(p.get("userId")) != null
            && "ONLINE".equals(store.get(p.get("userId")).get("userStatus")), false, null));
        // people matching, in their event profile or user record, what the asking user looks for
        roots.put("Core_EventPeopleListView.recommendedPeople", env -> {
            List<Object> lookingFor = user(env) == null ? List.of() : (List<Object>) user(env).getOrDefault("lookingForTags", List.of());
            return people(env, p -> lookingFor.stream().anyMatch(t -> Store.search(t).test(p)
                || store.get(p.get("userId")) != null && Store.search(t).test(store.get(p.get("userId")))), false, null);
        });
        // what Core_updateMyVisibility stored on the asking user's event person, else the event's own setting
        roots.put("Core_Event.isVisibleAsAttendee", env -> {
            Map<String, Object> event = env.getSource();
            Map<String, Object> person = user(env) == null ? null : store.get(personOf(user(env).get("id"), event.get("id")));
            return person != null && person.get("isVisible") != null ? person.get("isVisible") : event.get("isVisibleAsAttendee");
        });
        roots.put("Core_Company.userStatus", env -> {
            Map<String, Object> company = env.getSource();
            Object me = user(env) == null ? null : user(env).get("id");
            if (((List<Object>) company.getOrDefault("adminIds", List.of())).contains(me)) return "ADMIN";
            return user(env) != null && Objects.equals(user(env).get("company"), company.get("id")) ? "MEMBER" : null;
        });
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

    /** The user a user or connection record stands for. */
    private static Object userIdOf(Map<String, Object> rec) {
        return rec.containsKey("userId") ? rec.get("userId") : rec.get("id");
    }

    /**
     * One page of a people view's people that pass [keep], narrowed by the view's search and
     * filters, without the asking user unless includeSelf, in the order sort asks.
     */
    private Map<String, Object> people(DataFetchingEnvironment env, java.util.function.Predicate<Map<String, Object>> keep, boolean includeSelf, Object sort) {
        Map<String, Object> view = env.getSource();
        Map<String, Object> inherited = (Map<String, Object>) view.getOrDefault("$args", Map.of());
        Object me = user(env) == null ? null : user(env).get("id");
        return Store.page(((List<Map<String, Object>>) store.deref(view.getOrDefault("people", List.of()))).stream().filter(Objects::nonNull)
            .filter(p -> includeSelf || !Objects.equals(p.get("userId"), me))
            .filter(Store.search(inherited.get("search")))
            .filter(Store.filter(inherited.get("filters"), user(env)))
            .filter(keep)
            .sorted(Store.sort(sort == null ? null : List.of(sort)))
            .collect(Collectors.toList()), env.getArguments());
    }

    /**
     * A company size sent as text ("51-200", "1000+") as the number the schema answers: the size
     * the company had when the range holds it, else the range's lower bound.
     */
    private static Object companySize(Object size, Object had) {
        if (!(size instanceof String s)) return size;
        int[] bounds = java.util.regex.Pattern.compile("\\d+").matcher(s).results().mapToInt(r -> Integer.parseInt(r.group())).toArray();
        if (bounds.length == 0) return null;
        boolean holds = had instanceof Number n && n.intValue() >= bounds[0] && (bounds.length < 2 || n.intValue() <= bounds[1]);
        return holds ? had : bounds[0];
    }

    /** The events the asking user attends (or, not attending, the others). */
    private List<Map<String, Object>> attending(DataFetchingEnvironment env, boolean attends) {
        Object me = user(env) == null ? null : user(env).get("id");
        return store.table("events").stream()
            .filter(e -> ((List<Object>) e.getOrDefault("attendeeIds", List.of())).contains(me) == attends).collect(Collectors.toList());
    }

    /** A view record, handing the root field's search and filters down to its lists. */
    private Map<String, Object> view(DataFetchingEnvironment env) {
        Map<String, Object> v = new LinkedHashMap<>(byId(arg(env, "viewId"), "View"));
        Map<String, Object> args = new LinkedHashMap<>(env.getArguments());
        args.computeIfPresent("filters", (k, f) -> ((List<Map<String, Object>>) f).stream().map(x -> recordFilter(v, x)).collect(Collectors.toList()));
        args.computeIfPresent("filter", (k, f) -> recordFilter(v, (Map<String, Object>) f));
        v.put("$args", args);
        return v;
    }

    /**
     * A view's filter input as record fields: options picked in the view's filters
     * ({filterId, values}) ask for the field the filter is named after to hold one of their values;
     * a product category ({id, recursive}) for that category (and those below it).
     */
    private Map<String, Object> recordFilter(Map<String, Object> view, Map<String, Object> input) {
        Map<String, Object> out = new LinkedHashMap<>(input);
        List<Map<String, Object>> defined = new ArrayList<>((List<Map<String, Object>>) view.getOrDefault("filters", List.of()));
        if (view.get("eventProducts") instanceof Map<?, ?> products) defined.addAll((List<Map<String, Object>>) ((Map<String, Object>) products).getOrDefault("filters", List.of()));
        // expressions of picked values ({eventFilterValueIds: {values}}) are the filter holding those values, picked
        if (out.remove("expressionFilters") instanceof Map<?, ?> e) {
            out.put("mustEventFiltersIn", ((List<Map<String, Object>>) ((Map<String, Object>) e).getOrDefault("expressions", List.of())).stream().map(x -> {
                List<Object> ids = (List<Object>) ((Map<String, Object>) x.get("eventFilterValueIds")).get("values");
                return Map.of("filterId", defined.stream().filter(f -> ((List<Map<String, Object>>) f.get("values")).stream().anyMatch(v -> ids.contains(v.get("_id"))))
                    .map(f -> f.get("id")).findFirst().orElse(""), "values", ids);
            }).collect(Collectors.toList()));
        }
        for (String key : List.of("mustEventFiltersIn", "filter")) {
            for (Map<String, Object> picked : (List<Map<String, Object>>) Objects.requireNonNullElse(out.remove(key), List.<Map<String, Object>>of())) {
                Map<String, Object> filter = defined.stream().filter(f -> Objects.equals(f.get("id"), picked.get("filterId"))).findFirst()
                    .orElseThrow(() -> new Failure("Unknown filter: " + picked.get("filterId")));
                List<Map<String, Object>> values = (List<Map<String, Object>>) filter.get("values");
                out.put((String) filter.get("name"), ((List<Object>) picked.get("values")).stream().map(id -> values.stream()
                    .filter(x -> Objects.equals(x.get("_id"), id)).map(x -> x.get("value")).findFirst().orElse(id)).collect(Collectors.toList()));
            }
        }
        for (String key : List.of("category", "categories")) {
            if (!(out.get(key) instanceof Map<?, ?> c)) continue;
            out.remove(key);
            if (c.get("id") != null) out.put("categoryIds", categoryAndBelow(c.get("id"), Boolean.TRUE.equals(c.get("recursive"))));
        }
        return out;
    }

    private List<Object> categoryAndBelow(Object id, boolean recursive) {
        List<Object> ids = new ArrayList<>(List.of(id));
        if (recursive) {
            for (Object child : (List<Object>) byId(id, "Category").getOrDefault("children", List.of())) {
                ids.addAll(categoryAndBelow(child instanceof Map<?, ?> m ? m.get("id") : child, true));
            }
        }
        return ids;
    }

    /**
     * Keeps a custom field's input as the value its type reads back: a text input as the text,
     * long text or url of the field, a choice as the chosen option(s) with their texts.
     */
    private static void storeFieldValue(Map<String, Object> field, Map<String, Object> in) {
        Map<String, Object> text = (Map<String, Object>) in.get("textInput");
        Map<String, Object> choice = (Map<String, Object>) in.get("choiceInput");
        Map<String, Object> number = (Map<String, Object>) in.get("numberInput");
        Map<String, Object> date = (Map<String, Object>) in.get("dateInput");
        List<Map<String, Object>> texts = (List<Map<String, Object>>) in.get("textsInput");
        Map<String, Object> definition = (Map<String, Object>) field.getOrDefault("definition", Map.of());
        List<Map<String, Object>> options = (List<Map<String, Object>>) definition.getOrDefault("selectOptions", List.of());
        List<Map<String, Object>> chosen = choice == null ? List.of() : options.stream()
            .filter(o -> ((List<Object>) choice.getOrDefault("values", List.of())).contains(o.get("value"))).collect(Collectors.toList());
        Map<String, Object> value = new LinkedHashMap<>();
        switch (String.valueOf(field.get("__typename"))) {
            case "Core_TextField" -> value.put("text", text == null ? null : text.get("value"));
            case "Core_LongTextField" -> value.put("longText", text == null ? null : text.get("value"));
            case "Core_UrlField", "Core_MediaField" -> value.put("url", text == null ? null : text.get("value"));
            case "Core_NumberField" -> value.put("number", number == null ? null : number.get("value"));
            case "Core_DateField" -> value.put("date", date == null ? null : date.get("value"));
            case "Core_SelectField" -> value = chosen.isEmpty() ? null : new LinkedHashMap<>(chosen.get(0));
            case "Core_MultipleSelectField" -> { field.put("values", chosen); return; }
            case "Core_MultipleTextField" -> {
                field.put("values", texts == null ? List.of() : texts.stream().flatMap(t -> ((List<Object>) t.getOrDefault("value", List.of())).stream())
                    .map(t -> Map.of("text", t)).collect(Collectors.toList()));
                return;
            }
            default -> throw new Failure("Custom field not editable here: " + field.get("id"));
        }
        field.put("value", value);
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
        q("Core_events", env -> list(env, attending(env, true)));
        q("Core_suggestedEvents", env -> list(env, attending(env, false))); // a guest (no token) attends none
        q("Core_user", env -> {
            Map<String, Object> u = byId(arg(env, "_id"), "User");
            // a user the asker is connected to answers as the connection, with the asker's notes
            Map<String, Object> c = store.owned("connections", user(env)).stream().filter(x -> user(env) != null && Objects.equals(x.get("userId"), u.get("id")))
                .findFirst().orElse(null);
            if (c == null) return self(env, u);
            Map<String, Object> v = new LinkedHashMap<>(u);
            c.forEach((k, x) -> { if (!List.of("id", "_id", "owner").contains(k)) v.put(k, x); });
            v.put("__typename", "Core_ConnectionUser");
            return v;
        });
        q("Core_me", env -> self(env, me(env)));
        q("Auth_me", env -> {
            Map<String, Object> u = me(env);
            return Map.of("id", u.get("id"), "hasPassword", Boolean.TRUE.equals(u.get("hasPassword")),
                "emails", List.of(Map.of("address", u.get("email"), "isPrimary", true)));
        });
        q("Core_eventPerson", env -> byId(arg(env, "_id"), "Event person"));
        q("Core_product", env -> byId(arg(env, "_id"), "Product"));
        q("Core_companies", env -> list(env, store.table("companies").stream()
            .filter(Store.search(arg(env, "name"))).collect(Collectors.toList())));
        q("Core_tags", env -> store.owned("tags", user(env)).stream().filter(t -> Objects.equals(t.get("type"), arg(env, "type")))
            .filter(Store.search(arg(env, "search"))).collect(Collectors.toList()));
        q("Core_suggestedMatchmakingTags", env -> store.owned("tags", user(env)).stream().filter(Store.search(arg(env, "query")))
            .map(t -> t.get("value")).distinct().collect(Collectors.toList()));
        q("Core_listPlanningsLinkedToPlanning", env -> list(env, (List<Map<String, Object>>) store.deref(
            byId(arg(env, "planningId"), "Planning").getOrDefault("linkedPlannings", List.of()))));
        q("Core_myMeetings", env -> meetingsOf(env, me(env).get("id")));
        q("Core_meetingsWithUser", env -> meetingsOf(env, arg(env, "userId")).stream()
            .filter(m -> ((List<Object>) m.get("userIds")).contains(me(env).get("id"))).collect(Collectors.toList()));
        q("Core_hostMeetings", env -> {
            // a slot booked as a meeting that the host's own meetings list shows is left to that list
            List<Map<String, Object>> mine = meetingsOf(env, me(env).get("id"));
            return store.table("meetings").stream().filter(m -> Objects.equals(m.get("hostId"), me(env).get("id")))
                .filter(m -> !mine.contains(store.get(m.get("bookedAs"))))
                .filter(m -> Objects.equals(eventOf(m), arg(env, "eventId"))).collect(Collectors.toList());
        });
        // the event of an exhibitor, found by its slug among the exhibitors of the event named or of any event
        q("Core_exhibitorEventId", env -> store.table("exhibitors").stream().filter(x -> Objects.equals(x.get("slug"), arg(env, "exhibitorSlug")))
            .sorted((a, b) -> Boolean.compare(!Objects.equals(a.get("eventId"), arg(env, "_eventId")), !Objects.equals(b.get("eventId"), arg(env, "_eventId"))))
            .map(x -> x.get("eventId")).findFirst().orElseThrow(() -> new Failure("Exhibitor not found: " + arg(env, "exhibitorSlug"))));
        q("Core_notificationCounter", env -> {
            Object since = user(env) == null ? null : user(env).get("notificationCounterResetAt"); // a guest has none
            return (int) store.owned("activities", user(env)).stream().filter(a -> !Boolean.TRUE.equals(a.get("seen")))
                .filter(a -> since == null || String.valueOf(a.get("sentAt")).compareTo(since.toString()) > 0).count();
        });
        q("Core_exhibitor", env -> byId(arg(env, "_id"), "Exhibitor"));
        q("Core_planning", env -> byId(arg(env, "_id"), "Planning"));
        q("Core_eventProductCategory", env -> byId(arg(env, "id"), "Category"));
        q("Core_connection", env -> store.owned("connections", me(env)).stream()
            .filter(c -> Objects.equals(c.get("id"), arg(env, "_id"))).findFirst().orElseThrow(() -> new Failure("Connection not found")));
        q("Core_connections", env -> list(env, store.owned("connections", me(env)).stream()
            .filter(c -> arg(env, "eventId") == null || Objects.equals(c.get("event") instanceof Map<?, ?> e ? e.get("id") : c.get("event"), arg(env, "eventId")))
            .map(c -> {
                // a connection to a user also answers as that user (its "user" field)
                Map<String, Object> v = new LinkedHashMap<>(c);
                if (c.get("userId") != null) v.putIfAbsent("user", self(env, byId(c.get("userId"), "User")));
                return v;
            }).collect(Collectors.toList())));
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
            Map<String, Object> out = new LinkedHashMap<>(Store.page(products, env.getArguments()));
            out.put("products", products);
            // the categories holding some of the products, then those without a category under one of their own
            Map<Object, List<Map<String, Object>>> byCategory = products.stream()
                .collect(Collectors.groupingBy(p -> Objects.requireNonNullElse(p.get("categoryId"), ""), LinkedHashMap::new, Collectors.toList()));
            out.put("subcategories", Map.of("categories", byCategory.entrySet().stream()
                .map(e -> Map.of("category", "".equals(e.getKey()) ? Map.of("__typename", "Core_ProductCategory", "id", "", "name", "Other products")
                    : byId(e.getKey(), "Category"), "products", e.getValue(), "productCount", e.getValue().size()))
                .collect(Collectors.toList())));
            return out;
        });
        q("Core_exhibitorMeetings", env -> where("meetings", "exhibitorId", arg(env, "exhibitorId")).stream()
            .filter(Store.filter(arg(env, "filter"), user(env)))
            // a booked slot is listed only to its booker and its host
            .filter(m -> !Boolean.TRUE.equals(m.get("isBooked")) || user(env) != null && (Objects.equals(m.get("hostId"), user(env).get("id"))
                || m.get("booking") instanceof Map<?, ?> b && Objects.equals(b.get("withUser"), user(env).get("id"))))
            .collect(Collectors.toList()));
        q("Core_allExhibitorMeetings", env -> list(env, where("meetings", "exhibitorId", arg(env, "exhibitorId"))));
        q("Core_listEventPeople", env -> list(env, where("people", "eventId", arg(env, "eventId"))));
        q("Core_listBravanoLinkedToExhibitor", env -> list(env, (List<Map<String, Object>>) store.deref(
            byId(arg(env, "exhibitorId"), "Exhibitor").getOrDefault("linkedExhibitorIds", List.of()))));
        q("Core_bravano", env -> list(env, where("exhibitors", "eventId", arg(env, "_eventId"))));
        q("Core_listSpeakersByPlanning", env -> list(env, (List<Map<String, Object>>) store.deref(
            byId(arg(env, "planningId"), "Planning").getOrDefault("speakers", List.of()))));
        q("Core_requests", env -> list(env, store.owned("requests", me(env))));
        q("Core_activities", env -> {
            // the feed, newest first, in pages of the size asked, of FEED_PAGE when the app asks none
            Map<String, Object> cursor = new LinkedHashMap<>(Objects.requireNonNullElse(arg(env, "cursor"), Map.of()));
            cursor.putIfAbsent("first", FEED_PAGE);
            return Store.page(store.owned("activities", me(env)).stream().filter(Store.filter(arg(env, "filters"), user(env)))
                .sorted(Comparator.comparing((Map<String, Object> a) -> Instant.parse(String.valueOf(a.get("sentAt")))).reversed()).collect(Collectors.toList()),
                Map.of("cursor", cursor));
        });
        q("Core_exportEventAgendaAsICalendar", env -> url(env, "/files/" + Exports.add(store, me(env), byId(arg(env, "eventId"), "Event"), "ics",
            Objects.requireNonNullElse(arg(env, "options"), Map.of()))));
        q("Core_myVisitAsPDF", env -> url(env, "/files/" + Exports.add(store, me(env), byId(arg(env, "eventId"), "Event"), "pdf",
            Map.of("timezone", Objects.requireNonNullElse(arg(env, "timezone"), "UTC")))));
    }

    /** Names of the user and person inputs and the record fields they set. */
    private static final Map<String, String> PROFILE_FIELDS = Map.of("occupation", "jobTitle", "position", "jobTitle",
        "company", "organization", "imageUrl", "photoUrl", "bio", "biography", "website", "websiteUrl", "companyUrl", "websiteUrl",
        "address", "addresses", "socialMedia", "socialNetworks", "userPreferences", "preferences");

    /** A user or person input as record fields. */
    private static Map<String, Object> profile(Map<String, Object> input) {
        Map<String, Object> out = new LinkedHashMap<>();
        input.forEach((k, v) -> out.put(PROFILE_FIELDS.getOrDefault(k, k), v));
        return out;
    }

    /** How the asking user stands to the person or user of the record: self, connected, requested. */
    private Map<String, Object> userInfo(DataFetchingEnvironment env) {
        Map<String, Object> rec = env.getSource();
        Object them = rec.containsKey("userId") ? rec.get("userId") : rec.containsKey("accessToken") ? rec.get("id") : null;
        Map<String, Object> stored = (Map<String, Object>) rec.getOrDefault("userInfo", Map.of());
        Map<String, Object> u = user(env);
        Object me = u == null ? null : u.get("id");
        Map<String, Object> theirs = them == null ? null : store.get(them);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("isSelf", them != null && Objects.equals(them, me));
        info.put("isUser", them != null);
        info.put("isConnected", them != null && store.owned("connections", u).stream().anyMatch(c -> Objects.equals(c.get("userId"), them)));
        for (String[] kind : new String[][] {{"hasSentRequest", "Core_ConnectionRequestSent"}, {"hasReceivedRequest", "Core_ConnectionRequestReceived"}}) {
            info.put(kind[0], them != null && store.owned("requests", u).stream().anyMatch(r -> kind[1].equals(r.get("__typename"))
                && "PENDING".equals(r.get("status")) && Objects.equals(r.get("user"), them)));
        }
        info.put("presenceStatus", theirs != null ? theirs.get("userStatus") : stored.get("presenceStatus"));
        return info;
    }

    /** Takes the signed-in user out of an event's attendees, noting how in the list named. */
    private boolean leaveEvent(DataFetchingEnvironment env, String how) {
        Map<String, Object> event = byId(arg(env, "_eventId"), "Event");
        Object me = me(env).get("id");
        if (!((List<Object>) event.getOrDefault("attendeeIds", List.of())).remove(me)) throw new Failure("Not attending event " + event.get("id"));
        ((List<Object>) event.computeIfAbsent(how, k -> new ArrayList<>())).add(me);
        return true;
    }

    /** The signed-in user's own record answers as Core_SelfUser; anyone else's as it stands. */
    private static Map<String, Object> self(DataFetchingEnvironment env, Map<String, Object> u) {
        if (user(env) == null || !Objects.equals(u.get("id"), user(env).get("id"))) return u;
        Map<String, Object> self = new LinkedHashMap<>(u);
        self.put("__typename", "Core_SelfUser");
        return self;
    }

    /** Whether a meeting participant ({person} or {exhibitor}) is the user's own event person or an exhibitor of theirs. */
    static boolean isOwn(Store store, Map<String, Object> participant, Map<String, Object> user) {
        Map<String, Object> person = store.get(participant.get("person"));
        Object exhibitor = participant.get("exhibitor");
        return user != null && (person != null && Objects.equals(person.get("userId"), user.get("id"))
            || exhibitor != null && store.table("people").stream().anyMatch(p -> Objects.equals(p.get("userId"), user.get("id"))
                && ((List<Object>) p.getOrDefault("exhibitorIds", List.of())).contains(exhibitor)));
    }

    /** The meeting slot a booking belongs to. */
    private Map<String, Object> slotOf(Map<String, Object> booking) {
        return store.table("meetings").stream().filter(m -> m.get("booking") == booking).findFirst().orElseThrow();
    }

    /** The user on the other side of a booking from the asking user: the slot's host for its booker, else the booker. */
    private Object otherSide(DataFetchingEnvironment env) {
        Map<String, Object> booking = env.getSource();
        Map<String, Object> user = user(env);
        return user != null && Objects.equals(booking.get("withUser"), user.get("id")) ? slotOf(booking).get("hostId") : booking.get("withUser");
    }

    /** The event a meeting or meeting slot belongs to: its own, or its exhibitor's. */
    private Object eventOf(Map<String, Object> meeting) {
        if (meeting.get("event") != null) return meeting.get("event");
        Map<String, Object> x = store.get(meeting.get("exhibitorId"));
        return x == null ? null : x.get("eventId");
    }

    /** The meetings (not the free slots) of one user in the event the query names, declined and cancelled ones left out. */
    private List<Map<String, Object>> meetingsOf(DataFetchingEnvironment env, Object userId) {
        return store.table("meetings").stream().filter(m -> m.get("userIds") instanceof List<?> l && l.contains(userId))
            .filter(m -> !List.of("DECLINED", "CANCELED").contains(m.get("status")))
            .filter(m -> Objects.equals(eventOf(m), arg(env, "eventId"))).collect(Collectors.toList());
    }

    /** A stored meeting or booking status (PENDING, ACCEPTED, ...) as the user sees it (Core_EventMeetingStatus). */
    private static Object meetingStatus(Map<String, Object> rec, Object booker, Map<String, Object> user) {
        Object status = rec.get("status");
        if ("ACCEPTED".equals(status)) return "CONFIRMED";
        if (!"PENDING".equals(status)) return status;
        return user != null && Objects.equals(booker, user.get("id")) ? "REQUEST_SENT" : "REQUEST_RECEIVED";
    }

    /** Adds or removes the signed-in user in a record's bookmarkedBy. */
    private Map<String, Object> toggleBookmark(DataFetchingEnvironment env, Object id, String what) {
        Map<String, Object> r = byId(id, what);
        List<Object> by = (List<Object>) r.computeIfAbsent("bookmarkedBy", k -> new ArrayList<>());
        if (!by.remove(me(env).get("id"))) by.add(me(env).get("id"));
        return r;
    }

    /** The signed-in user's request of this id (or of this meeting). */
    private Map<String, Object> request(DataFetchingEnvironment env, Object id) {
        return store.owned("requests", me(env)).stream()
            .filter(x -> Objects.equals(x.get("meeting"), id) || Objects.equals(x.get("id"), id))
            .findFirst().orElseThrow(() -> new Failure("Request not found: " + id));
    }

    /** Sets the status of a request, of its counterpart at the other user and of its meeting. */
    private Map<String, Object> answer(Map<String, Object> r, String status) {
        if (!"PENDING".equals(r.get("status"))) throw new Failure("Request is not pending: " + r.get("id"));
        store.table("requests").stream().filter(x -> Objects.equals(x.get("owner"), r.get("user")) && Objects.equals(x.get("user"), r.get("owner"))
            && Objects.equals(x.get("requestType"), r.get("requestType")) && Objects.equals(x.get("meeting"), r.get("meeting")))
            .forEach(x -> x.put("status", status));
        r.put("status", status);
        if (r.get("meeting") != null) byId(r.get("meeting"), "Meeting").put("status", status);
        store.table("meetings").stream().filter(s -> r.get("meeting") != null && Objects.equals(s.get("bookedAs"), r.get("meeting")) && s.get("booking") != null)
            .forEach(s -> ((Map<String, Object>) s.get("booking")).put("status", status));
        return r;
    }

    /** A meeting as Core_UserMeetingBooked: its times and the booking with the other user. */
    private Map<String, Object> booked(Map<String, Object> r) {
        Map<String, Object> meeting = byId(r.get("meeting"), "Meeting");
        Map<String, Object> booking = new LinkedHashMap<>();
        booking.put("status", r.get("status"));
        booking.put("withUser", r.get("user"));
        booking.put("withPerson", r.get("eventPerson"));
        booking.put("place", meeting.get("place"));
        return Map.of("id", meeting.get("id"), "starts", meeting.get("beginsAt"), "ends", meeting.get("endsAt"), "booking", booking);
    }

    /** A pair of requests, received by the other user and sent by the signed-in one; the sent one is answered. */
    private Map<String, Object> sendRequest(DataFetchingEnvironment env, String kind, Map<String, Object> to, Object meetingId, Object message, Object eventId) {
        Map<String, Object> me = me(env);
        String type = kind.equals("MEETING_REQUEST") ? "Meeting" : "Connection";
        String sentAt = Instant.now().toString();
        Map<String, Object> received = new LinkedHashMap<>(Map.of("__typename", "Core_" + type + "RequestReceived", "owner", to.get("id"),
            "requestType", kind, "status", "PENDING", "user", me.get("id"), "message", Objects.requireNonNullElse(message, ""), "seen", false, "sentAt", sentAt));
        Map<String, Object> sent = new LinkedHashMap<>(received);
        sent.putAll(Map.of("__typename", "Core_" + type + "RequestSent", "owner", me.get("id"), "user", to.get("id"), "seen", true));
        for (Map<String, Object> x : List.of(received, sent)) {
            if (meetingId != null) x.put("meeting", meetingId);
            if (eventId != null) x.put("event", eventId);
        }
        received.put("eventPerson", personOf(me.get("id"), eventId));
        sent.put("eventPerson", personOf(to.get("id"), eventId));
        store.add("requests", received);
        return store.add("requests", sent);
    }

    /**
     * Tag inputs ({id, type}) as the user's tags they name, by id or by text; a text the user has
     * no tag of yet becomes a new tag of theirs.
     */
    private List<Map<String, Object>> tags(List<Map<String, Object>> input, Map<String, Object> user) {
        return input.stream().map(t -> store.owned("tags", user).stream()
            .filter(x -> Objects.equals(x.get("id"), t.get("id")) || Objects.equals(x.get("value"), t.get("id"))).findFirst()
            .orElseGet(() -> store.add("tags", new LinkedHashMap<>(Map.of("owner", user.get("id"), "type", Objects.requireNonNullElse(t.get("type"), "USER"),
                "value", t.get("id")))))).collect(Collectors.toList());
    }

    private Object personOf(Object userId, Object eventId) {
        return store.table("people").stream().filter(p -> Objects.equals(p.get("userId"), userId) && (eventId == null || Objects.equals(p.get("eventId"), eventId)))
            .map(p -> p.get("id")).findFirst().orElse(null);
    }

    /** Books a free slot for a meeting between the signed-in user and another. */
    private Map<String, Object> bookSlot(DataFetchingEnvironment env, Map<String, Object> slot, Map<String, Object> to, Object place) {
        if (Boolean.TRUE.equals(slot.get("isBooked"))) throw new Failure("Meeting slot already booked");
        Map<String, Object> meeting = new LinkedHashMap<>();
        meeting.put("beginsAt", slot.get("beginsAt"));
        meeting.put("endsAt", slot.get("endsAt"));
        meeting.put("status", "PENDING");
        Object placeId = place instanceof Map<?, ?> m ? m.get("placeId") : place;
        if (placeId == null && slot.get("places") instanceof List<?> l && !l.isEmpty()) placeId = l.get(0);
        meeting.put("place", byId(placeId, "Meeting place").get("id"));
        meeting.put("event", eventOf(slot));
        meeting.put("userIds", List.of(me(env).get("id"), to.get("id")));
        meeting.put("bookedBy", me(env).get("id"));
        meeting.put("participants", new ArrayList<>());
        Map<String, Object> booking = new LinkedHashMap<>();
        booking.put("__typename", slot.get("exhibitorId") != null ? "Core_ExhibitorMeetingBooking" : "Core_UserMeetingBooking");
        booking.put("status", "PENDING");
        booking.put("withUser", me(env).get("id"));
        booking.put("withPerson", personOf(me(env).get("id"), meeting.get("event")));
        booking.put("place", meeting.get("place"));
        booking.put("exhibitor", slot.get("exhibitorId"));
        // as seed.json stores meetings: the other side first (the exhibitor of an exhibitor's slot), then the booker
        List<Object> participants = (List<Object>) meeting.get("participants");
        Object exhibitor = slot.get("exhibitorId");
        if (exhibitor != null) participants.add(Map.of("exhibitor", exhibitor));
        for (Object u : exhibitor != null ? List.of(me(env).get("id")) : List.of(to.get("id"), me(env).get("id"))) {
            Object p = personOf(u, meeting.get("event"));
            if (p != null) participants.add(Map.of("person", p));
        }
        store.add("meetings", meeting);
        slot.put("isBooked", true);
        slot.put("isAvailable", false);
        slot.put("booking", booking);
        slot.put("bookedAs", meeting.get("id"));
        return meeting;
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
        return Map.of("event", event, "errors", List.of());
    }

    private Map<String, Object> connection(DataFetchingEnvironment env) {
        return store.owned("connections", me(env)).stream()
            .filter(c -> Objects.equals(c.get("id"), arg(env, "_id")) || Objects.equals(c.get("userId"), arg(env, "_id")))
            .findFirst().orElseThrow(() -> new Failure("Connection not found: " + arg(env, "_id")));
    }

    private void mutations() {
        m("Auth_loginUsingSecret", env -> login(arg(env, "key"), arg(env, "secret")));
        // In this stub, resetting behaves exactly like a plain login with the same key and secret.
        // Nothing about the user's credentials or sessions is reset or changed.
        m("Auth_resetAndLoginUsingSecret", env -> login(arg(env, "key"), arg(env, "secret")));
        m("Auth_refreshAccessToken", env -> store.table("users").stream()
            .filter(u -> Objects.equals(u.get("refreshToken"), arg(env, "refreshToken"))).map(u -> u.get("accessToken"))
            .findFirst().orElseThrow(() -> new Failure("Invalid refresh token")));
        m("Auth_sendMagicLinkToEmailAddress", env -> {
            String email = arg(env, "emailAddress");
            if (email == null || !email.contains("@")) throw new Failure("Invalid email address");
            // No mail is sent and no link is made in this stub. The mutation only appends a row
            // with the address and kind to the sentMails table. The real service emails a sign-in
            // link to that address.
            store.add("sentMails", new LinkedHashMap<>(Map.of("to", email, "kind", "magicLink")));
            return true;
        });
        m("Auth_setPassword", env -> {
            String pw = arg(env, "newPassword");
            if (pw == null || pw.length() < 8) throw new Failure("Password too short");
            // The new password is kept nowhere in this stub; only the hasPassword flag is set.
            // Logging in still goes by loginKey and loginSecret, so a password set here can never
            // be used to sign in.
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
            Stream.of("userData", "personData").map(k -> (Map<String, Object>) arg(env, k)).filter(Objects::nonNull).forEach(d -> u.putAll(profile(d)));
            return u;
        });
        m("Core_updateConnection", env -> {
            Map<String, Object> c = connection(env);
            for (String k : List.of("note", "rating")) if (env.containsArgument(k)) c.put(k, arg(env, k));
            if (arg(env, "tags") != null) {
                c.put("tags", tags(arg(env, "tags"), me(env)));
            }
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
            // Requests are notifications too: the ids may name them, and they are answered by the activities alone.
            store.owned("requests", me(env)).stream().filter(r -> ids.contains(r.get("id"))).forEach(r -> r.put("seen", true));
            return seen;
        });
        m("Core_resetNotificationCounter", env -> {
            me(env).put("notificationCounterResetAt", arg(env, "since"));
            return roots.get("Query.Core_notificationCounter").get(env);
        });
        m("Core_ratePlanning", env -> {
            Map<String, Object> p = byId(arg(env, "_id"), "Planning");
            // each user's own rating, by user id (Store.value answers the asker's as evaluation)
            ((Map<String, Object>) p.computeIfAbsent("evaluations", k -> new LinkedHashMap<>())).put(me(env).get("id").toString(),
                new LinkedHashMap<>(Map.of("grade", Objects.requireNonNullElse(arg(env, "grade"), 0.0), "comment", Objects.requireNonNullElse(arg(env, "comment"), ""))));
            return p;
        });
        m("Core_acceptMeeting", env -> booked(answer(request(env, arg(env, "id")), "ACCEPTED")));
        m("Core_declineMeeting", env -> booked(answer(request(env, arg(env, "id")), "DECLINED")));
        m("Core_cancelMeeting", env -> {
            Map<String, Object> r = request(env, arg(env, "id"));
            Map<String, Object> slot = store.table("meetings").stream().filter(x -> Objects.equals(x.get("bookedAs"), r.get("meeting"))).findFirst().orElse(null);
            if (slot != null) {
                slot.remove("booking");
                slot.put("isBooked", false);
                slot.put("isAvailable", true);
            }
            r.put("status", "PENDING"); // a request of either state can be cancelled
            return booked(answer(r, "CANCELED"));
        });
        m("Core_acceptRequest", env -> {
            Map<String, Object> r = answer(request(env, arg(env, "id")), "ACCEPTED");
            if ("CONNECTION_REQUEST".equals(r.get("requestType"))) {
                for (Object[] pair : new Object[][] {{r.get("owner"), r.get("user")}, {r.get("user"), r.get("owner")}}) {
                    Map<String, Object> other = byId(pair[1], "User");
                    Map<String, Object> c = new LinkedHashMap<>(other);
                    c.keySet().removeAll(List.of("accessToken", "refreshToken", "loginKey", "loginSecret", "id", "_id", "__typename"));
                    c.putAll(Map.of("__typename", "Core_ConnectionUser", "owner", pair[0], "userId", pair[1], "isScanned", false, "createdAt", Instant.now().toString()));
                    if (r.get("event") != null) c.put("event", r.get("event"));
                    store.add("connections", c);
                }
            }
            return r;
        });
        m("Core_rejectRequest", env -> answer(request(env, arg(env, "id")), "DECLINED"));
        m("Core_sendMeetingRequestV2", env -> {
            Map<String, Object> data = arg(env, "data");
            Map<String, Object> to = byId(data.get("userId"), "User");
            Map<String, Object> meeting = bookSlot(env, byId(data.get("meetingId"), "Meeting slot"), to, data.get("place"));
            return sendRequest(env, "MEETING_REQUEST", to, meeting.get("id"), data.get("message"), meeting.get("event"));
        });
        m("Core_sendExhibitorMeetingRequestV2", env -> {
            Map<String, Object> data = arg(env, "data");
            Map<String, Object> slot = byId(data.get("meetingId"), "Meeting slot");
            if (!Objects.equals(slot.get("exhibitorId"), data.get("exhibitorId"))) throw new Failure("Slot is not the exhibitor's: " + data.get("meetingId"));
            Map<String, Object> meeting = bookSlot(env, slot, byId(slot.get("hostId"), "User"), data.get("placeId"));
            meeting.put("exhibitor", data.get("exhibitorId"));
            return sendRequest(env, "MEETING_REQUEST", byId(slot.get("hostId"), "User"), meeting.get("id"), data.get("message"), meeting.get("event"));
        });
        m("Core_sendConnectionRequest", env -> {
            Map<String, Object> data = arg(env, "data");
            Map<String, Object> to = byId(data.get("userId"), "User");
            if (Objects.equals(to.get("id"), me(env).get("id"))) throw new Failure("Cannot connect to yourself");
            boolean known = store.owned("connections", me(env)).stream().anyMatch(c -> Objects.equals(c.get("userId"), to.get("id")))
                || store.owned("requests", me(env)).stream().anyMatch(r -> "CONNECTION_REQUEST".equals(r.get("requestType"))
                    && "PENDING".equals(r.get("status")) && Objects.equals(r.get("user"), to.get("id")));
            if (known) throw new Failure("Already connected or requested: " + to.get("id"));
            return sendRequest(env, "CONNECTION_REQUEST", to, null, data.get("message"), data.get("eventId"));
        });
        m("Core_sendFeedbackOnMeeting", env -> {
            Map<String, Object> input = arg(env, "input");
            Map<String, Object> meeting = byId(input.get("meetingId"), "Meeting");
            if (!(meeting.get("userIds") instanceof List<?> l && l.contains(me(env).get("id")))) throw new Failure("Not your meeting: " + input.get("meetingId"));
            meeting.put("userRating", input.get("rating"));
            meeting.put("happened", input.get("happened"));
            return meeting;
        });
        m("Core_bookmarkExhibitor", env -> toggleBookmark(env, arg(env, "exhibitorId"), "Exhibitor"));
        m("Core_bookmarkProduct", env -> toggleBookmark(env, arg(env, "productId"), "Product"));
        m("Core_bookmarkPlanning", env -> {
            Map<String, Object> s = byId(arg(env, "planningId"), "Planning");
            // a session whose attendees fill its seats takes no more; a removal stays allowed
            boolean adding = !(s.get("bookmarkedBy") instanceof List<?> by && by.contains(me(env).get("id")));
            if (adding && s.get("configuration") instanceof Map<?, ?> c && c.get("maxSeats") instanceof Number seats
                && ((Number) s.getOrDefault("totalAttendees", 0)).intValue() >= seats.intValue()) throw new Failure("This session is full");
            Map<String, Object> p = toggleBookmark(env, arg(env, "planningId"), "Planning");
            boolean on = ((List<Object>) p.get("bookmarkedBy")).contains(me(env).get("id"));
            Object person = personOf(me(env).get("id"), p.get("eventId"));
            if (person != null) {
                List<Object> attending = (List<Object>) store.get(person).computeIfAbsent("plannings", k -> new ArrayList<>());
                attending.remove(p.get("id"));
                if (on) attending.add(p.get("id"));
            }
            p.put("totalAttendees", ((Number) p.getOrDefault("totalAttendees", 0)).intValue() + (on ? 1 : -1));
            return p;
        });
        m("Core_leaveEvent", env -> leaveEvent(env, "leftIds"));
        m("Core_unsubscribeFromEvent", env -> leaveEvent(env, "unsubscribedIds"));
        m("Core_updateEventStatus", env -> {
            Map<String, Object> event = byId(arg(env, "_eventId"), "Event");
            List<Object> hosts = (List<Object>) event.computeIfAbsent("confirmedHostIds", k -> new ArrayList<>());
            hosts.remove(me(env).get("id"));
            if (Boolean.TRUE.equals(arg(env, "hasConfirmedHost"))) hosts.add(me(env).get("id"));
            return true;
        });
        m("Core_joinEventWithCode", env -> {
            Map<String, Object> event = where("events", "joinCode", arg(env, "code")).stream().findFirst().orElse(null);
            if (event == null) return Map.of("alreadyInEvent", false); // an unknown code joins no event
            List<Object> attendees = (List<Object>) event.computeIfAbsent("attendeeIds", k -> new ArrayList<>());
            boolean already = attendees.contains(me(env).get("id"));
            if (!already) attendees.add(me(env).get("id"));
            return Map.of("alreadyInEvent", already, "event", event);
        });
        m("Core_joinRoundtableRoom", env -> {
            Map<String, Object> p = byId(arg(env, "roundtableId"), "Roundtable");
            if (!"ROUNDTABLE".equals(p.get("format"))) throw new Failure("Not a roundtable: " + p.get("id"));
            // The room data is fixed or made up locally in this stub, not issued by a video
            // service. The apiKey is always the literal "stub-key". The session id and token are
            // built from the roundtable id and the user id, so they carry no real credentials.
            return Map.of("roomData", Map.of("__typename", "Core_VonageRoundtableRoomData", "apiKey", "stub-key",
                "sessionId", "roundtable-" + p.get("id"), "token", "token-" + me(env).get("id") + "-" + p.get("id")));
        });
        m("Core_exportConnectionInfoAsPDF", env -> url(env, "/files/connection-" + store.owned("connections", me(env)).stream()
            .filter(c -> Objects.equals(c.get("id"), arg(env, "connectionId")) || Objects.equals(c.get("userId"), arg(env, "connectionId"))).findFirst()
            .orElseThrow(() -> new Failure("Connection not found: " + arg(env, "connectionId"))).get("id") + ".pdf"));
        m("Core_exportContact", env -> {
            // the user's contacts as a CSV file, served at /exports/<id>
            StringBuilder csv = new StringBuilder("firstName,lastName,email,jobTitle,organization\n");
            for (Map<String, Object> c : store.owned("connections", me(env))) {
                csv.append(Stream.of("firstName", "lastName", "email", "jobTitle", "organization")
                    .map(k -> Objects.toString(c.get(k), "").replace("\"", "\"\"")).map(v -> '"' + v + '"').collect(Collectors.joining(","))).append('\n');
            }
            Map<String, Object> file = store.add("exports", new LinkedHashMap<>(Map.of("owner", me(env).get("id"), "contentType", "text/csv", "content", csv.toString())));
            return url(env, "/exports/" + file.get("id"));
        });
        m("Core_leaveCompany", env -> me(env).remove("company") != null);
        m("Core_updateCompany", env -> {
            Map<String, Object> company = byId(me(env).get("company"), "Company");
            Map<String, Object> data = arg(env, "companyData");
            if (data.containsKey("name") && (data.get("name") == null || data.get("name").toString().isBlank())) throw new Failure("Company name is required");
            Object size = company.get("size");
            company.putAll(data);
            company.put("size", data.containsKey("size") ? companySize(data.get("size"), size) : size);
            return company;
        });
        m("Core_updateEventPerson", env -> {
            Map<String, Object> person = byId(arg(env, "eventPersonId"), "Event person");
            if (!Objects.equals(person.get("userId"), me(env).get("id"))) throw new Failure("Not your profile: " + person.get("id"));
            List<Map<String, Object>> fields = (List<Map<String, Object>>) person.computeIfAbsent("fields", k -> new ArrayList<>());
            List<Map<String, Object>> errors = new ArrayList<>();
            for (Map<String, Object> in : (List<Map<String, Object>>) arg(env, "fields")) {
                Map<String, Object> field = fields.stream().filter(f -> Objects.equals(f.get("id"), in.get("customFieldId"))).findFirst().orElse(null);
                if (field == null) errors.add(Map.of("message", "Unknown custom field: " + in.get("customFieldId")));
                else storeFieldValue(field, in);
            }
            person.put("hasPendingChanges", errors.isEmpty() ? false : person.get("hasPendingChanges"));
            return Map.of("errors", errors, "eventPerson", person);
        });
        m("Core_updateMyVisibility", env -> {
            Map<String, Object> event = byId(arg(env, "eventId"), "Event");
            Map<String, Object> person = byId(personOf(me(env).get("id"), event.get("id")), "Event person");
            person.put("isVisible", arg(env, "isVisible"));
            return arg(env, "isVisible");
        });
        m("unRegisterDeviceId", env -> store.owned("devices", me(env)).stream().filter(d -> Objects.equals(d.get("deviceId"), arg(env, "deviceId")))
            .toList().stream().map(d -> store.remove("devices", d)).reduce(false, Boolean::logicalOr));
        m("Core_updateHostMeeting", env -> {
            Map<String, Object> slot = byId(arg(env, "meetingId"), "Meeting slot");
            Map<String, Object> data = arg(env, "data");
            if (!Objects.equals(slot.get("hostId"), me(env).get("id"))) throw new Failure("Not your meeting slot: " + slot.get("id"));
            if (Boolean.TRUE.equals(slot.get("isBooked")) && data.get("available") != null) throw new Failure("Meeting slot is booked");
            if (data.get("available") != null) slot.put("isAvailable", data.get("available"));
            return slot;
        });
        m("Core_updateHostMeetingsByEvent", env -> {
            Map<String, Object> data = arg(env, "data");
            String day = arg(env, "day");
            List<Map<String, Object>> slots = store.table("meetings").stream().filter(s -> s.containsKey("isBooked") && Objects.equals(s.get("hostId"), me(env).get("id")))
                .filter(s -> Objects.equals(eventOf(s), arg(env, "eventId")))
                .filter(s -> day == null || String.valueOf(s.get("beginsAt")).startsWith(day.substring(0, Math.min(10, day.length()))))
                .collect(Collectors.toList());
            slots.stream().filter(s -> !Boolean.TRUE.equals(s.get("isBooked"))).forEach(s -> s.put("isAvailable", data.get("active")));
            return slots;
        });
        m("Core_createUploadUrl", env -> {
            String id = store.newId("upload");
            // This stub returns the same local /uploads/<id> address as both the upload url and
            // the file url, with no form fields. Files posted there land in the uploads map that
            // cardContact reads by the id after the last slash.
            return Map.of("url", url(env, "/uploads/" + id), "fileUrl", url(env, "/uploads/" + id), "fields", List.of());
        });
        m("Core_createContact", env -> {
            Map<String, Object> c = profile(arg(env, "personData"));
            c.put("__typename", "Core_ConnectionContact");
            c.put("owner", me(env).get("id"));
            c.put("photoUrl", arg(env, "imageUrl"));
            c.put("event", arg(env, "eventId"));
            c.put("createdAt", Instant.now().toString());
            return store.add("connections", c);
        });
        m("Core_createOCRContact", env -> {
            if (arg(env, "imageUrl") == null || arg(env, "imageUrl").toString().isBlank()) throw new Failure("imageUrl is required");
            // what was read on the card; Core_createContact stores the contact
            return cardContact(arg(env, "imageUrl").toString());
        });
        m("Core_scanCode", env -> {
            String code = arg(env, "code");
            Map<String, Object> me = me(env);
            if (Objects.equals(code, me.get("badgeCode"))) return Map.of("__typename", "Core_ScanCodeMe", "me", me);
            Map<String, Object> other = store.table("users").stream().filter(u -> Objects.equals(u.get("badgeCode"), code)).findFirst().orElse(null);
            if (other == null) return Map.of("__typename", "Core_ScanCodeFailure", "errorCode", "UNKNOWN_CODE");
            // a badge scanned for an event is taken from the event's people only
            if (arg(env, "eventId") != null && personOf(other.get("id"), arg(env, "eventId")) == null) {
                return Map.of("__typename", "Core_ScanCodeFailure", "errorCode", "NOT_AVAILABLE");
            }
            Map<String, Object> known = store.owned("connections", me).stream().filter(k -> Objects.equals(k.get("userId"), other.get("id"))).findFirst().orElse(null);
            boolean isNew = known == null;
            Map<String, Object> c = isNew ? new LinkedHashMap<>(other) : known;
            if (isNew) {
                c.keySet().removeAll(List.of("accessToken", "refreshToken", "loginKey", "loginSecret", "id", "_id"));
                c.putAll(Map.of("__typename", "Core_ConnectionUser", "owner", me.get("id"), "userId", other.get("id"), "isScanned", true,
                    "createdAt", Instant.now().toString()));
                store.add("connections", c);
            }
            // the note, tags and rating sent with the scan go to the connection, new or not
            if (arg(env, "connectionData") instanceof Map<?, ?> d) {
                ((Map<String, Object>) d).forEach((k, v) -> { if (v != null) c.put(k, v); });
                if (d.get("tags") != null) c.put("tags", tags((List<Map<String, Object>>) d.get("tags"), me));
            }
            return Map.of("__typename", "Core_ScanCodeUser", "isNewConnection", isNew, "user", other);
        });
        m("Core_createMessage", env -> store.add("sentMails", new LinkedHashMap<>(Map.of("from", me(env).get("id"),
            "to", Objects.requireNonNullElse(arg(env, "to"), Objects.requireNonNullElse(arg(env, "toEmail"), "")),
            "message", arg(env, "messageData")))));
        m("Core_createCompany", env -> {
            // the creator joins the company as its admin
            Map<String, Object> company = new LinkedHashMap<>((Map<String, Object>) arg(env, "companyData"));
            company.put("size", companySize(company.get("size"), null));
            company.put("adminIds", new ArrayList<>(List.of(me(env).get("id"))));
            store.add("companies", company);
            me(env).put("company", company.get("id"));
            return company;
        });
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
            Map<String, Object> reply = new LinkedHashMap<>(input);
            reply.put("user", me(env).get("id"));
            List<Map<String, Object>> replies = (List<Map<String, Object>>) form.computeIfAbsent("replies", k -> new ArrayList<>());
            replies.add(reply);
            form.put("uniqueUserRepliesCount", (int) replies.stream().map(r -> r.get("user")).distinct().count());
            return Map.of("form", form);
        });
    }

    /**
     * A form's replies per field, counted from the replies sent to it: for each option, how many
     * picked it, whether the asking user did and whether it is the right answer.
     */
    private static List<Map<String, Object>> repliesByDefinition(Map<String, Object> form, Map<String, Object> u) {
        List<Map<String, Object>> sent = (List<Map<String, Object>>) form.getOrDefault("replies", List.of());
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> field : (List<Map<String, Object>>) form.getOrDefault("formFields", List.of())) {
            Map<String, Object> definition = (Map<String, Object>) field.get("fieldDefinition");
            List<Map<String, Object>> answers = new ArrayList<>();
            List<Object> repliers = new ArrayList<>();
            for (Map<String, Object> option : (List<Map<String, Object>>) definition.getOrDefault("selectOptions", List.of())) {
                int count = 0;
                boolean own = false;
                for (Map<String, Object> reply : sent) {
                    for (Map<String, Object> value : (List<Map<String, Object>>) reply.get("replies")) {
                        if (Objects.equals(definition.get("id"), value.get("fieldId")) && Objects.equals(option.get("value"), value.get("value"))) {
                            count++;
                            own |= u != null && Objects.equals(u.get("id"), reply.get("user"));
                            if (!repliers.contains(reply.get("user"))) repliers.add(reply.get("user"));
                        }
                    }
                }
                answers.add(Map.of("totalCount", count, "isCorrectAnswer", Boolean.TRUE.equals(option.get("isCorrect")), "ownReply", own,
                    "value", Map.of("__typename", "Core_SelectFieldValue", "text", option.get("text"))));
            }
            result.add(Map.of("definition", definition, "uniqueUserReplyCount", repliers.size(), "replies", answers));
        }
        return result;
    }

    /**
     * The contact a vCard or MECARD QR code on an uploaded card holds: names, company, job title,
     * email, website and phones (a cell number as MOBILE, any other as LANDLINE); empty when the
     * image is no upload or has no such code.
     */
    private Map<String, Object> cardContact(String imageUrl) {
        Map<String, Object> c = new LinkedHashMap<>(Map.of("__typename", "Core_OCRContact", "phoneNumbers", new ArrayList<>()));
        byte[] file = uploads.get(imageUrl.substring(imageUrl.lastIndexOf('/') + 1));
        try {
            BufferedImage image = file == null ? null : javax.imageio.ImageIO.read(new ByteArrayInputStream(file));
            if (image == null) return c;
            int w = image.getWidth(), h = image.getHeight();
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, image.getRGB(0, 0, w, h, null, 0, w))));
            if (!(ResultParser.parseResult(new QRCodeReader().decode(bitmap, Map.of(DecodeHintType.TRY_HARDER, true))) instanceof AddressBookParsedResult card)) return c;
            // a name reads "First Last" (the parser puts a vCard's N or a MECARD's "Last,First" in that order)
            String name = card.getNames() == null ? "" : card.getNames()[0].trim();
            c.put("firstName", name.contains(" ") ? name.substring(0, name.lastIndexOf(' ')) : name);
            c.put("lastName", name.contains(" ") ? name.substring(name.lastIndexOf(' ') + 1) : null);
            c.put("organization", card.getOrg());
            c.put("jobTitle", card.getTitle());
            c.put("email", card.getEmails() == null ? null : card.getEmails()[0]);
            c.put("websiteUrl", card.getURLs() == null ? null : card.getURLs()[0]);
            for (int i = 0; card.getPhoneNumbers() != null && i < card.getPhoneNumbers().length; i++) {
                String type = card.getPhoneTypes() == null ? null : card.getPhoneTypes()[i];
                ((List<Object>) c.get("phoneNumbers")).add(Map.of("formattedNumber", card.getPhoneNumbers()[i],
                    "type", type != null && type.toUpperCase(java.util.Locale.ROOT).contains("CELL") ? "MOBILE" : "LANDLINE"));
            }
        } catch (IOException | ReaderException e) {
            return c; // not an image, or no code readable on it
        }
        return c;
    }

    /** Copies the user's profile of one event onto the user, or drops its pending changes (the user's profile again). */
    private Map<String, Object> eventProfile(DataFetchingEnvironment env, boolean apply) {
        Map<String, Object> u = me(env);
        Map<String, Object> person = where("people", "eventId", arg(env, "_eventId")).stream()
            .filter(p -> Objects.equals(p.get("userId"), u.get("id"))).findFirst().orElseThrow(() -> new Failure("No profile in this event"));
        for (String k : List.of("firstName", "lastName", "jobTitle", "organization", "photoUrl")) {
            if (apply && person.get(k) != null) u.put(k, person.get(k));
            else if (!apply) person.put(k, u.get(k));
        }
        person.put("hasPendingChanges", false);
        return u;
    }
}
