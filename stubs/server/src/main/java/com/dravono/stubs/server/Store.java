// Stands in for the event platform's data store: the records of seed.json, kept in memory, with the
// generic lookups (by id, search, filters, sort, cursor pages) the stand-in GraphQL APIs answer from.
package com.dravono.stubs.server;

import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import org.jsoup.parser.Parser;

@SuppressWarnings("unchecked")
final class Store {
    /** Filter keys of the documents and the record field each one reads. */
    private static final Map<String, String> FILTER_FIELDS = Map.of(
        "shouldRequestStatusIn", "status",
        "shouldRequestTypeIn", "requestType",
        "isSeen", "seen",
        "formats", "format",
        "categoryIds", "categoryId",
        "shouldBeMemberOnBravano", "exhibitorIds",
        "types", "type",
        "ids", "id",
        "shouldAttendPlannings", "plannings");
    /** The record fields a search matches. */
    private static final List<String> SEARCHED = List.of("name", "title", "firstName", "lastName", "jobTitle", "organization",
        "description", "htmlDescription", "biography", "value");
    private static final Pattern NOW = Pattern.compile("@now(([+-]\\d+[dhm])*)");
    /** Markup tags, which a search does not match. */
    private static final Pattern TAG = Pattern.compile("<[^>]*>");

    final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> byId = new LinkedHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1000);

    Store(InputStream seed) throws IOException {
        Map<String, Object> root = new ObjectMapper().readValue(seed, Map.class);
        root.forEach((table, rows) -> {
            if (!(rows instanceof List)) return; // "_about"
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object row : (List<Object>) rows) list.add((Map<String, Object>) resolveDates(row));
            tables.put(table, list);
            list.forEach(this::index);
        });
    }

    /** "@now+2d-3h" in the seed becomes an ISO-8601 instant relative to the start, so dates stay current. */
    private static Object resolveDates(Object v) {
        if (v instanceof String s && s.startsWith("@now")) {
            Matcher m = NOW.matcher(s);
            if (!m.matches()) return s;
            Instant t = Instant.now().truncatedTo(ChronoUnit.MINUTES);
            for (Matcher p = Pattern.compile("([+-]\\d+)([dhm])").matcher(m.group(1)); p.find(); ) {
                long n = Long.parseLong(p.group(1));
                t = t.plus(switch (p.group(2)) { case "d" -> Duration.ofDays(n); case "h" -> Duration.ofHours(n); default -> Duration.ofMinutes(n); });
            }
            return t.toString();
        }
        if (v instanceof Map<?, ?> map) {
            Map<String, Object> out = new LinkedHashMap<>();
            map.forEach((k, x) -> out.put((String) k, resolveDates(x)));
            return out;
        }
        if (v instanceof List<?> list) return list.stream().map(Store::resolveDates).collect(Collectors.toCollection(ArrayList::new));
        return v;
    }

    private void index(Map<String, Object> row) {
        Object id = row.containsKey("id") ? row.get("id") : row.get("_id");
        if (id != null) byId.put(id.toString(), row);
    }

    synchronized Map<String, Object> get(Object id) {
        return id == null ? null : byId.get(id.toString());
    }

    synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a record, giving it an id (and _id) when it has none. */
    synchronized Map<String, Object> add(String table, Map<String, Object> row) {
        if (!row.containsKey("id")) row.put("id", table + "-" + nextId.incrementAndGet());
        row.putIfAbsent("_id", row.get("id"));
        table(table).add(row);
        index(row);
        return row;
    }

    synchronized boolean remove(String table, Map<String, Object> row) {
        byId.remove(String.valueOf(row.get("id")));
        return table(table).remove(row);
    }

    synchronized String newId(String prefix) {
        return prefix + "-" + nextId.incrementAndGet();
    }

    /** The user whose access token this is, or null. */
    synchronized Map<String, Object> userByToken(String token) {
        return table("users").stream().filter(u -> Objects.equals(u.get("accessToken"), token)).findFirst().orElse(null);
    }

    /** An id (or list of ids) stored in a record stands for the record it names. */
    Object deref(Object v) {
        if (v instanceof String s) return get(s);
        if (v instanceof List<?> list) return list.stream().map(this::deref).collect(Collectors.toList());
        return v;
    }

    /** Rows of a table that belong to the user: records with an "owner" are seen by that user only. */
    List<Map<String, Object>> owned(String table, Map<String, Object> user) {
        Object me = user == null ? null : user.get("id");
        return table(table).stream().filter(r -> !r.containsKey("owner") || Objects.equals(r.get("owner"), me))
            .collect(Collectors.toList());
    }

    /** A field of a record, including the ones that depend on the time or the asking user. */
    static Object value(Map<String, Object> rec, String key, Map<String, Object> user) {
        Object me = user == null ? null : user.get("id");
        switch (key) {
            case "isBookmarked":
                if (rec.containsKey("bookmarkedBy")) return ((List<Object>) rec.get("bookmarkedBy")).contains(me);
                break;
            case "eventStatus":
                if (!rec.containsKey(key) && rec.get("beginsAt") != null) {
                    Instant now = Instant.now();
                    if (Instant.parse((String) rec.get("endsAt")).isBefore(now)) return "PAST";
                    return Instant.parse((String) rec.get("beginsAt")).isAfter(now) ? "UPCOMING" : "ON_GOING";
                }
                break;
            case "isPast":
                if (!rec.containsKey(key) && rec.get("endsAt") != null) return Instant.parse((String) rec.get("endsAt")).isBefore(Instant.now());
                break;
            case "role":
                if (rec.containsKey("adminIds")) return ((List<Object>) rec.get("adminIds")).contains(me) ? "ADMIN" : "ATTENDEE";
                break;
            case "userStatus":
                if (rec.containsKey("attendeeIds")) {
                    return Map.of("isAdmin", ((List<Object>) rec.getOrDefault("adminIds", List.of())).contains(me),
                        "isAttending", ((List<Object>) rec.get("attendeeIds")).contains(me));
                }
                break;
            case "isNew":
                return Boolean.TRUE.equals(rec.get(key)); // a record not marked new is not
            case "evaluation":
                // the asking user's own rating of a session (Core_ratePlanning keeps them by user id)
                if (rec.containsKey("evaluations")) return ((Map<String, Object>) rec.get("evaluations")).get(String.valueOf(me));
                break;
            case "attendeeStatus":
                // a session the user put in their schedule (bookmarked) is one they attend
                if (rec.containsKey("bookmarkedBy")) return ((List<Object>) rec.get("bookmarkedBy")).contains(me) ? "ATTENDING" : "NOT_ATTENDING";
                break;
            default:
        }
        return rec.get(FILTER_FIELDS.getOrDefault(key, key));
    }

    /** Filters are OR'ed over the list, AND'ed within one filter; a record that lacks a key asked for is left out. */
    static Predicate<Map<String, Object>> filter(Object filters, Map<String, Object> user) {
        List<Map<String, Object>> list = filters instanceof List<?> l ? (List<Map<String, Object>>) l
            : filters instanceof Map<?, ?> m ? List.of((Map<String, Object>) m) : List.of();
        List<Map<String, Object>> used = list.stream().filter(f -> f != null && f.values().stream().anyMatch(Objects::nonNull)).toList();
        if (used.isEmpty()) return r -> true;
        return r -> used.stream().anyMatch(f -> f.entrySet().stream().allMatch(e -> matches(value(r, e.getKey(), user), e.getValue())));
    }

    private static boolean matches(Object field, Object wanted) {
        if (wanted == null || wanted instanceof List<?> w && w.isEmpty()) return true;
        if (field == null) return false;
        if (wanted instanceof Map<?, ?> m) {
            // a nested filter such as {in: [...]} or {eq: x}
            return m.values().stream().allMatch(v -> matches(field, v));
        }
        if (wanted instanceof List<?> w) {
            return field instanceof List<?> f ? f.stream().anyMatch(x -> w.stream().anyMatch(y -> str(x).equals(str(y))))
                : w.stream().anyMatch(y -> str(field).equals(str(y)));
        }
        return field instanceof List<?> f ? f.stream().anyMatch(x -> str(x).equals(str(wanted))) : str(field).equals(str(wanted));
    }

    private static String str(Object o) {
        return o instanceof Map<?, ?> m && m.get("id") != null ? m.get("id").toString() : String.valueOf(o);
    }

    /** Case-insensitive match of the text against the texts lists show (names, titles, descriptions; not ids, links, time zones or kinds). */
    static Predicate<Map<String, Object>> search(Object text) {
        if (text == null || text.toString().isBlank()) return r -> true;
        String q = text.toString().toLowerCase(Locale.ROOT);
        // a description's text, not its markup (a link's address): a tag parts the words around it, an entity reads as its character
        return r -> SEARCHED.stream().anyMatch(k -> r.get(k) instanceof String s
            && Parser.unescapeEntities(TAG.matcher(s).replaceAll(" "), false).toLowerCase(Locale.ROOT).contains(q));
    }

    /** range: {start, end} keeps the records whose time (beginsAt..endsAt) meets it. */
    static Predicate<Map<String, Object>> range(Object range) {
        if (!(range instanceof Map<?, ?> r)) return x -> true;
        Instant start = instant(r.get("start")), end = instant(r.get("end"));
        return x -> {
            Instant begins = instant(x.get("beginsAt")), ends = instant(x.getOrDefault("endsAt", x.get("beginsAt")));
            return (start == null || ends == null || !ends.isBefore(start)) && (end == null || begins == null || begins.isBefore(end));
        };
    }

    private static Instant instant(Object iso) {
        return iso == null ? null : java.time.OffsetDateTime.parse(iso.toString()).toInstant();
    }

    /** sort: [{field: BEGINS_AT, order: DESC}] sorts by the field beginsAt. */
    static Comparator<Map<String, Object>> sort(Object sort) {
        Comparator<Map<String, Object>> c = (a, b) -> 0;
        if (!(sort instanceof List<?> list)) return c;
        for (Object o : list) {
            Map<String, Object> s = (Map<String, Object>) o;
            if (s.get("field") == null) continue;
            String field = camel(s.get("field").toString());
            Comparator<Map<String, Object>> by = Comparator.comparing(r -> String.valueOf(r.get(field)));
            c = c.thenComparing("DESC".equals(s.get("order")) ? by.reversed() : by);
        }
        return c;
    }

    private static String camel(String enumName) {
        StringBuilder b = new StringBuilder();
        for (String part : enumName.toLowerCase(Locale.ROOT).split("_")) {
            b.append(b.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        }
        return b.toString();
    }

    /**
     * One page of a list as a connection: nodes, edges, totalCount and both page-info shapes. The
     * size and start come from first/limit/take and after (an offset), given directly or inside
     * cursor/pagination.
     */
    static Map<String, Object> page(List<?> all, Map<String, Object> args) {
        Map<String, Object> c = new LinkedHashMap<>();
        for (String k : List.of("cursor", "pagination")) {
            if (args.get(k) instanceof Map<?, ?> m) c.putAll((Map<String, Object>) m);
        }
        args.forEach((k, v) -> { if (v != null && !(v instanceof Map)) c.putIfAbsent(k, v); });
        int from = c.get("after") != null ? parseOffset(c.get("after")) : c.get("skip") instanceof Number n ? n.intValue() : 0;
        Object size = c.containsKey("first") ? c.get("first") : c.containsKey("limit") ? c.get("limit") : c.get("take");
        if (c.get("before") != null) {
            // the `last` rows before the cursor
            int end = Math.min(parseOffset(c.get("before")), all.size());
            from = Math.max(0, end - (c.get("last") instanceof Number l ? l.intValue() : end));
            size = end - from;
        }
        from = Math.min(from, all.size());
        int to = size instanceof Number n ? Math.min(all.size(), from + n.intValue()) : all.size();
        List<?> nodes = new ArrayList<>(all.subList(from, to));
        List<Map<String, Object>> edges = new ArrayList<>();
        for (int i = 0; i < nodes.size(); i++) edges.add(Map.of("node", nodes.get(i), "cursor", String.valueOf(from + i + 1)));
        boolean more = to < all.size();
        Map<String, Object> pageInfo = new LinkedHashMap<>();
        pageInfo.put("hasNextPage", more);
        pageInfo.put("hasPreviousPage", from > 0);
        pageInfo.put("startCursor", String.valueOf(from));
        pageInfo.put("endCursor", String.valueOf(to));
        pageInfo.put("nextCursor", more ? String.valueOf(to) : null);
        pageInfo.put("totalEdges", all.size());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("nodes", nodes);
        out.put("edges", edges);
        out.put("totalCount", all.size());
        out.put("pageInfo", pageInfo);
        return out;
    }

    private static int parseOffset(Object after) {
        try {
            return Integer.parseInt(after.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
