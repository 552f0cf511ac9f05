// Stands in for the resolvers of the event platform's chat GraphQL API (chat.graphqls): channels,
// channel users, messages, votes, reactions and video call rooms from the seeded records; the
// mutations publish the events its subscriptions push.
package com.dravono.stubs.server;

import static com.dravono.stubs.server.GraphqlApi.user;

import com.dravono.stubs.server.GraphqlApi.Failure;
import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

@SuppressWarnings("unchecked")
final class ChatRoots {
    private final Store store;
    private final Supplier<GraphqlApi> chat;
    private final Supplier<GraphqlApi> core;
    final Map<String, DataFetcher<?>> roots = new HashMap<>();

    ChatRoots(Store store, Supplier<GraphqlApi> chat, Supplier<GraphqlApi> core) {
        this.store = store;
        this.chat = chat;
        this.core = core;
        queries();
        fields();
        mutations();
        subscriptions();
    }

    private static <T> T arg(DataFetchingEnvironment env, String name) {
        return env.getArgument(name);
    }

    /** The acting user: asUserId/userId when given (it must be the bearer's own id), else the bearer. */
    private Map<String, Object> actor(DataFetchingEnvironment env) {
        Object as = env.containsArgument("asUserId") ? arg(env, "asUserId") : env.getVariables().get("userId");
        Map<String, Object> bearer = user(env);
        if (as == null) {
            if (bearer == null) throw new Failure("Unauthenticated");
            return bearer;
        }
        Map<String, Object> u = store.get(as);
        if (bearer != null && !Objects.equals(bearer.get("id"), as) && (u == null || !owns(bearer, u))) throw new Failure("Not allowed to act as " + as);
        if (u == null) throw new Failure("Unknown user " + as);
        return u;
    }

    /** A chat user (an exhibitor's identity) that lists the user among its owners. */
    private static boolean owns(Map<String, Object> user, Map<String, Object> chatUser) {
        return ((List<Object>) chatUser.getOrDefault("owners", List.of())).contains(user.get("id"));
    }

    private List<Map<String, Object>> rows(String table, String field, Object value) {
        return store.table(table).stream().filter(r -> Objects.equals(r.get(field), value)).collect(Collectors.toList());
    }

    private Map<String, Object> membership(Object channelId, Object userId) {
        return store.table("channelUsers").stream()
            .filter(cu -> Objects.equals(cu.get("channel"), channelId) && Objects.equals(cu.get("user"), userId) && !Boolean.TRUE.equals(cu.get("hasLeaved")))
            .findFirst().orElse(null);
    }

    private Map<String, Object> record(Object id, String what) {
        Map<String, Object> r = store.get(id);
        if (r == null) throw new Failure(what + " not found: " + id);
        return r;
    }

    /** The largest file requestFileUpload accepts. */
    private static final int MAX_UPLOAD = 10 * 1024 * 1024;

    private void queries() {
        roots.put("Query.viewer", env -> Map.of());
        // the chat users the bearer acts as: its own, then the exhibitor identities it owns
        roots.put("Viewer.ownedUsers", env -> {
            Map<String, Object> me = user(env);
            if (me == null) throw new Failure("Unauthenticated");
            List<Object> ids = arg(env, "ids");
            return store.table("users").stream().filter(u -> u == me || owns(me, u))
                .filter(u -> ids == null || ids.contains(u.get("id"))).collect(Collectors.toList());
        });
        roots.put("Query.ownedChannels", env -> {
            Map<String, Object> me = actor(env);
            return ((List<Object>) arg(env, "ids")).stream().map(store::get).filter(Objects::nonNull)
                .filter(c -> membership(c.get("id"), me.get("id")) != null).collect(Collectors.toList());
        });
        roots.put("Query.publicChannels", env -> {
            Map<String, Object> me = actor(env);
            List<Object> ids = arg(env, "ids");
            List<Map<String, Object>> filters = Objects.requireNonNullElse(arg(env, "filters"), List.of());
            return rows("channels", "isPrivate", false).stream().filter(c -> ids == null || ids.contains(c.get("id")))
                .filter(c -> filters.isEmpty() || filters.stream().anyMatch(f -> matches(c, f))).map(c -> {
                Map<String, Object> cu = membership(c.get("id"), me.get("id"));
                Map<String, Object> w = new LinkedHashMap<>();
                w.put("channel", c);
                w.put("channelUser", cu);
                w.put("joined", cu != null);
                return w;
            }).collect(Collectors.toList());
        });
    }

    /** A public channel filter: the channel links to externalLink and has all attendeeIds as members. */
    private boolean matches(Map<String, Object> channel, Map<String, Object> filter) {
        if (filter.get("externalLink") instanceof Map<?, ?> link && !((List<Map<String, Object>>) channel.getOrDefault("externalLinks", List.of())).stream()
            .anyMatch(l -> Objects.equals(l.get("id"), link.get("id")) && (link.get("type") == null || Objects.equals(l.get("type"), link.get("type"))))) {
            return false;
        }
        List<Object> attendees = (List<Object>) Objects.requireNonNullElse(filter.get("attendeeIds"), List.of());
        return attendees.stream().allMatch(u -> membership(channel.get("id"), u) != null);
    }

    private List<Map<String, Object>> messages(Object channelId) {
        return rows("messages", "channelId", channelId).stream().filter(m -> !Boolean.TRUE.equals(m.get("deleted")))
            .sorted(Comparator.comparing(m -> String.valueOf(m.get("createdAt")))).collect(Collectors.toList());
    }

    private static Predicate<Map<String, Object>> ofTypes(Object types) {
        return m -> !(types instanceof List<?> t) || t.isEmpty() || t.contains(m.get("type"));
    }

    private int unread(Map<String, Object> cu) {
        String seen = cu.get("latestMessageSeen") instanceof String id && store.get(id) != null ? (String) store.get(id).get("createdAt") : "";
        return (int) messages(cu.get("channel")).stream().filter(m -> String.valueOf(m.get("createdAt")).compareTo(seen) > 0)
            .filter(m -> !Objects.equals(m.get("user"), cu.get("user"))).count();
    }

    private void fields() {
        roots.put("Channel.messages", env -> {
            Map<String, Object> p = Objects.requireNonNullElse(arg(env, "pagination"), Map.of());
            Object types = ((List<Map<String, Object>>) Objects.requireNonNullElse(arg(env, "filters"), List.<Map<String, Object>>of()))
                .stream().map(f -> f.get("types")).filter(Objects::nonNull).findFirst().orElse(null);
            List<Map<String, Object>> all = messages(((Map<String, Object>) env.getSource()).get("id")).stream().filter(ofTypes(types))
                .collect(Collectors.toList());
            if (p.get("before") != null) {
                String before = String.valueOf(record(p.get("before"), "Message").get("createdAt"));
                all = all.stream().filter(m -> String.valueOf(m.get("createdAt")).compareTo(before) < 0).collect(Collectors.toList());
            }
            if (p.get("after") != null) {
                String after = String.valueOf(record(p.get("after"), "Message").get("createdAt"));
                all = all.stream().filter(m -> String.valueOf(m.get("createdAt")).compareTo(after) > 0).collect(Collectors.toList());
            }
            all.sort(Store.sort(arg(env, "sort")).thenComparing(m -> 0));
            int limit = p.get("limit") instanceof Number n ? n.intValue() : all.size();
            // the newest page: the last `limit` messages before the cursor
            return p.get("after") == null ? all.subList(Math.max(0, all.size() - limit), all.size()) : all.subList(0, Math.min(limit, all.size()));
        });
        roots.put("Channel.messageCount", env -> messages(((Map<String, Object>) env.getSource()).get("id")).stream()
            .filter(ofTypes(arg(env, "types"))).count());
        roots.put("Channel.channelUsers", env -> rows("channelUsers", "channel", ((Map<String, Object>) env.getSource()).get("id")));
        roots.put("Channel.channelUserCount", env -> rows("channelUsers", "channel", ((Map<String, Object>) env.getSource()).get("id")).size());
        roots.put("Channel.users", env -> rows("channelUsers", "channel", ((Map<String, Object>) env.getSource()).get("id")).stream()
            .map(cu -> store.get(cu.get("user"))).collect(Collectors.toList()));
        roots.put("ChannelUser.channelId", env -> ((Map<String, Object>) env.getSource()).get("channel"));
        roots.put("ChannelUser.userId", env -> ((Map<String, Object>) env.getSource()).get("user"));
        roots.put("ChannelUser.notSeenMessageCount", env -> unread(env.getSource()));
        roots.put("User.channelsUsers", env -> {
            Map<String, Object> p = Objects.requireNonNullElse(arg(env, "pagination"), Map.of());
            List<Map<String, Object>> all = rows("channelUsers", "user", ((Map<String, Object>) env.getSource()).get("id")).stream()
                .filter(cu -> !Boolean.TRUE.equals(cu.get("hasLeaved")))
                .sorted(Comparator.comparing((Map<String, Object> cu) -> String.valueOf(cu.get("latestActivityAt"))).reversed()).collect(Collectors.toList());
            int from = Math.min(all.size(), p.get("offset") instanceof Number n ? n.intValue() : 0);
            return all.subList(from, p.get("limit") instanceof Number n ? Math.min(all.size(), from + n.intValue()) : all.size());
        });
        roots.put("User.unreadMessageCount", env -> rows("channelUsers", "user", ((Map<String, Object>) env.getSource()).get("id")).stream()
            .mapToInt(this::unread).sum());
        roots.put("User.count", roots.get("User.unreadMessageCount"));
        roots.put("User.channelsWithUnreadMessageCount", env -> (int) rows("channelUsers", "user", ((Map<String, Object>) env.getSource()).get("id")).stream()
            .filter(cu -> !Boolean.TRUE.equals(cu.get("hasLeaved"))).filter(cu -> unread(cu) > 0).count());
        roots.put("User.channelUserCount", env -> (int) rows("channelUsers", "user", ((Map<String, Object>) env.getSource()).get("id")).stream()
            .filter(cu -> !Boolean.TRUE.equals(cu.get("hasLeaved"))).count());
        roots.put("Message.ownVote", env -> {
            Map<String, Object> votes = (Map<String, Object>) ((Map<String, Object>) env.getSource()).getOrDefault("votes", Map.of());
            return user(env) == null ? "NONE" : votes.getOrDefault(String.valueOf(user(env).get("id")), "NONE");
        });
        roots.put("Message.score", env -> ((Map<String, Object>) ((Map<String, Object>) env.getSource()).getOrDefault("votes", Map.of()))
            .values().stream().mapToDouble(v -> "UP".equals(v) ? 1 : "DOWN".equals(v) ? -1 : 0).sum());
    }

    private Map<String, Object> joinedMembership(Object channelId, Map<String, Object> me) {
        Map<String, Object> cu = membership(channelId, me.get("id"));
        if (cu == null) throw new Failure("Not a member of channel " + channelId);
        return cu;
    }

    private void activity(Object userId) {
        chat.get().publish("userActivity", store.get(userId));
        core.get().publish("Chat_channelUserActivity", Map.of("id", userId));
    }

    private Map<String, Object> changed(Map<String, Object> message) {
        message.put("updatedAt", Instant.now().toString());
        chat.get().publish("messageUpdated", message);
        return message;
    }

    private static boolean empty(Object list) {
        return !(list instanceof List<?> l) || l.isEmpty();
    }

    private Map<String, Object> addMembership(Object channelId, Object userId, boolean admin) {
        Map<String, Object> cu = new LinkedHashMap<>();
        cu.put("channel", channelId);
        cu.put("user", userId);
        cu.put("isChannelAdmin", admin);
        cu.put("hasLeaved", false);
        cu.put("isTyping", false);
        cu.put("createdAt", Instant.now().toString());
        cu.put("updatedAt", cu.get("createdAt"));
        cu.put("latestActivityAt", cu.get("createdAt"));
        Map<String, Object> channel = store.get(channelId);
        cu.put("channelDisplayName", channel.get("name") != null ? channel.get("name") : displayName(channelId, userId));
        store.add("channelUsers", cu);
        activity(userId);
        return cu;
    }

    /** An unnamed conversation is named, for a member, after another member (an exhibitor's chat user by the exhibitor's name). */
    private String displayName(Object channelId, Object userId) {
        return rows("channelUsers", "channel", channelId).stream()
            .map(other -> store.get(other.get("user"))).filter(u -> u != null && !Objects.equals(u.get("id"), userId))
            .map(u -> u.get("externalRessource") instanceof Map<?, ?> ext && "Exhibitor".equals(ext.get("__typename"))
                ? (String) ext.get("displayName") : u.get("firstName") + " " + u.get("lastName")).findFirst().orElse("");
    }

    /** An invited user's id; an exhibitor's id invites the chat user that speaks for the exhibitor. */
    private Object chatUserId(Object id) {
        if (!rows("users", "id", id).isEmpty()) return id;
        if (rows("exhibitors", "id", id).isEmpty()) throw new Failure("User not found: " + id);
        return rows("users", "exhibitor", id).stream().findFirst().orElseThrow(() -> new Failure("Exhibitor without a chat user: " + id)).get("id");
    }

    private void mutations() {
        roots.put("Mutation.createChannel", env -> {
            Map<String, Object> me = actor(env);
            List<Object> invited = ((List<Object>) Objects.requireNonNullElse(arg(env, "inviteUsersIds"), List.of())).stream()
                .map(this::chatUserId).collect(Collectors.toList());
            Map<String, Object> input = Objects.requireNonNullElse(arg(env, "channel"), Map.of());
            Map<String, Object> ch = new LinkedHashMap<>(input);
            ch.put("type", "MESSAGING");
            ch.put("isPrivate", Boolean.TRUE.equals(input.get("isPrivate")));
            ch.put("createdAt", Instant.now().toString());
            ch.put("updatedAt", ch.get("createdAt"));
            ch.put("isClosed", false);
            ch.put("externalLinks", Objects.requireNonNullElse(input.get("externalLinks"), List.of()));
            store.add("channels", ch);
            // the creator first, so each invited user's conversation is named after the creator
            Map<String, Object> mine = addMembership(ch.get("id"), me.get("id"), true);
            invited.stream().filter(id -> !id.equals(me.get("id"))).forEach(id -> addMembership(ch.get("id"), id, false));
            mine.put("channelDisplayName", ch.get("name") != null ? ch.get("name") : displayName(ch.get("id"), me.get("id")));
            return mine;
        });
        roots.put("Mutation.joinChannel", env -> {
            Map<String, Object> me = actor(env);
            Map<String, Object> ch = record(arg(env, "channelId"), "Channel");
            if (Boolean.TRUE.equals(ch.get("isPrivate"))) throw new Failure("Channel is private");
            Map<String, Object> cu = membership(ch.get("id"), me.get("id"));
            return cu != null ? cu : addMembership(ch.get("id"), me.get("id"), false);
        });
        roots.put("Mutation.leaveChannel", env -> {
            Map<String, Object> me = actor(env);
            Map<String, Object> cu = record(arg(env, "channelUserId"), "Channel user");
            if (!Objects.equals(cu.get("user"), me.get("id"))) throw new Failure("Not your channel user");
            cu.put("hasLeaved", true);
            activity(me.get("id"));
            return cu;
        });
        roots.put("Mutation.declareLatestMessageSeen", env -> {
            Map<String, Object> cu = record(arg(env, "channelUserId"), "Channel user");
            record(arg(env, "messageId"), "Message");
            cu.put("latestMessageSeen", arg(env, "messageId"));
            activity(cu.get("user"));
            return cu;
        });
        roots.put("Mutation.voteOnMessage", env -> {
            Map<String, Object> me = actor(env);
            Map<String, Object> m = record(arg(env, "messageId"), "Message");
            joinedMembership(m.get("channelId"), me);
            ((Map<String, Object>) m.computeIfAbsent("votes", k -> new LinkedHashMap<>())).put(String.valueOf(me.get("id")), arg(env, "vote"));
            return changed(m);
        });
        roots.put("Mutation.postMessage", env -> {
            Map<String, Object> me = actor(env);
            Map<String, Object> in = arg(env, "message");
            Map<String, Object> cu = joinedMembership(in.get("channelId"), me);
            boolean noText = in.get("textContent") == null || in.get("textContent").toString().isBlank();
        if (noText && empty(in.get("files")) && empty(in.get("attachments"))) throw new Failure("Empty message");
            Map<String, Object> m = message(in.get("channelId"), me, cu);
            m.put("content", in.get("textContent"));
            m.put("type", Objects.requireNonNullElse(in.get("type"), "TEXT"));
            m.put("attachments", Objects.requireNonNullElse(in.get("attachments"), List.of()));
            // a file names its upload, a mention its user
            m.put("files", ((List<Map<String, Object>>) Objects.requireNonNullElse(in.get("files"), List.<Map<String, Object>>of())).stream()
                .map(f -> Map.of("file", record(f.get("uploadId"), "Upload").get("id"))).collect(Collectors.toList()));
            m.put("mentions", ((List<Map<String, Object>>) Objects.requireNonNullElse(in.get("mentions"), List.<Map<String, Object>>of())).stream()
                .map(x -> Map.of("position", x.get("position"), "user", record(x.get("mentionedId"), "User").get("id"))).collect(Collectors.toList()));
            return post(m);
        });
        roots.put("Mutation.addReactionOnMessage", env -> react(env, true));
        roots.put("Mutation.removeReactionOnMessage", env -> react(env, false));
        roots.put("Mutation.deleteMessages", env -> {
            Map<String, Object> me = actor(env);
            List<Map<String, Object>> done = new ArrayList<>();
            for (Object id : (List<Object>) arg(env, "ids")) {
                Map<String, Object> m = record(id, "Message");
                Map<String, Object> cu = membership(m.get("channelId"), me.get("id"));
                boolean admin = cu != null && Boolean.TRUE.equals(cu.get("isChannelAdmin"));
                if (!admin && !Objects.equals(m.get("user"), me.get("id"))) throw new Failure("Not your message: " + id);
                m.put("deleted", true);
                chat.get().publish("messageDeleted", m);
                done.add(m);
            }
            return done;
        });
        roots.put("Mutation.requestFileUpload", env -> {
            actor(env);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> f : (List<Map<String, Object>>) Objects.requireNonNullElse(arg(env, "files"), List.<Map<String, Object>>of())) {
                if (f.get("contentSize") instanceof Number n && n.longValue() > MAX_UPLOAD) throw new Failure("File too large: " + f.get("name"));
                String id = store.newId("file");
                String url = env.getGraphQlContext().get("baseUrl") + "/uploads/" + id;
                Map<String, Object> file = store.add("files", new LinkedHashMap<>(Map.of("id", id, "name", Objects.requireNonNullElse(f.get("name"), id),
                    "contentType", Objects.requireNonNullElse(f.get("contentType"), ""), "downloadUrl", url)));
                out.add(Map.of("id", id, "file", file, "postUploadUrl", Map.of("url", url, "maxSizeInBytes", MAX_UPLOAD,
                    "fields", List.of(Map.of("name", "key", "value", id)))));
            }
            return out;
        });
        roots.put("Mutation.createVideoCallRoom", env -> {
            Map<String, Object> me = actor(env);
            Map<String, Object> cu = joinedMembership(arg(env, "channelId"), me);
            Map<String, Object> room = new LinkedHashMap<>();
            room.put("channelId", arg(env, "channelId"));
            room.put("provider", Objects.requireNonNullElse(arg(env, "provider"), "VONAGE"));
            room.put("createdAt", Instant.now().toString());
            room.put("createdBy", Map.of("userId", me.get("id"), "user", me.get("id")));
            room.put("participants", new ArrayList<>());
            room.put("hasEnded", false);
            store.add("videoCallRooms", room);
            // The join data is made up here rather than issued by Whereby or Vonage. A Whereby
            // room gets a URL under the reserved .invalid domain, which no host answers. A Vonage
            // room gets the fixed key "stub-key" and a session id and token that only prefix the
            // room id. No client can join a call with them, unlike the providers' real rooms,
            // sessions and signed tokens.
            room.put("joinVideoCall", "WHEREBY".equals(room.get("provider"))
                ? Map.of("__typename", "VideoCallJoinDataWhereBy", "url", "https://video.invalid/" + room.get("id"))
                : Map.of("__typename", "VideoCallJoinDataVonage", "apiKey", "stub-key", "sessionId", "session-" + room.get("id"), "token", "token-" + room.get("id")));
            // the channel's message that carries the call, posted before the call is announced
            Map<String, Object> m = message(room.get("channelId"), me, cu);
            m.put("type", "TEXT");
            m.put("videoCallRoom", room.get("id"));
            post(m);
            chat.get().publish("videoCallRoomCreated", room);
            return room;
        });
        roots.put("Mutation.joinVideoCallRoom", env -> participants(env, true));
        roots.put("Mutation.leaveVideoCallRoom", env -> participants(env, false));
        roots.put("VideoCallRoom.isParticipant", env -> user(env) != null
            && ((List<Map<String, Object>>) ((Map<String, Object>) env.getSource()).get("participants")).stream()
            .anyMatch(p -> Objects.equals(p.get("user"), user(env).get("id"))));
    }

    /** A new message of the member in the channel, with nothing in it yet. */
    private static Map<String, Object> message(Object channelId, Map<String, Object> me, Map<String, Object> cu) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("channelId", channelId);
        m.put("user", me.get("id"));
        m.put("channelUser", cu.get("id"));
        for (String list : List.of("attachments", "files", "mentions", "reactions", "links")) m.put(list, new ArrayList<>());
        return m;
    }

    /** Stores the message and tells the channel's members. */
    private Map<String, Object> post(Map<String, Object> m) {
        m.put("deleted", false);
        m.put("createdAt", Instant.now().toString());
        m.put("updatedAt", m.get("createdAt"));
        store.add("messages", m);
        chat.get().publish("newMessage", m);
        rows("channelUsers", "channel", m.get("channelId")).forEach(x -> activity(x.get("user")));
        return m;
    }

    private Map<String, Object> participants(DataFetchingEnvironment env, boolean join) {
        Map<String, Object> me = actor(env);
        Map<String, Object> room = record(arg(env, "videoCallRoomId"), "Video call room");
        joinedMembership(room.get("channelId"), me);
        List<Map<String, Object>> ps = (List<Map<String, Object>>) room.get("participants");
        ps.removeIf(p -> Objects.equals(p.get("user"), me.get("id")));
        if (join) ps.add(Map.of("user", me.get("id")));
        else if (ps.isEmpty()) room.put("hasEnded", true);
        return room;
    }

    private Map<String, Object> react(DataFetchingEnvironment env, boolean add) {
        Map<String, Object> me = actor(env);
        Map<String, Object> m = record(arg(env, "messageId"), "Message");
        joinedMembership(m.get("channelId"), me);
        String name = arg(env, "reaction");
        List<Map<String, Object>> reactions = (List<Map<String, Object>>) m.computeIfAbsent("reactions", k -> new ArrayList<>());
        Map<String, Object> r = reactions.stream().filter(x -> Objects.equals(x.get("name"), name)).findFirst().orElse(null);
        if (r == null) {
            if (!add) throw new Failure("No reaction " + name);
            r = new LinkedHashMap<>(Map.of("name", name, "char", name, "channelUsers", new ArrayList<>()));
            reactions.add(r);
        }
        List<Map<String, Object>> users = (List<Map<String, Object>>) r.get("channelUsers");
        users.removeIf(u -> Objects.equals(u.get("userId"), me.get("id")));
        if (add) users.add(Map.of("userId", me.get("id")));
        r.put("count", users.size());
        if (users.isEmpty()) reactions.remove(r);
        return changed(m);
    }

    private void subscriptions() {
        for (String field : List.of("newMessage", "messageUpdated", "messageDeleted")) {
            roots.put("Subscription." + field, env -> {
                Map<String, Object> me = tokenUser(env);
                Object channelId = arg(env, "channelId");
                joinedMembership(channelId, me);
                return chat.get().topic(field, m -> Objects.equals(((Map<String, Object>) m).get("channelId"), channelId));
            });
        }
        roots.put("Subscription.videoCallRoomCreated", env -> {
            Map<String, Object> me = tokenUser(env);
            return chat.get().topic("videoCallRoomCreated", r -> membership(((Map<String, Object>) r).get("channelId"), me.get("id")) != null);
        });
        roots.put("Subscription.userActivity", env -> {
            Map<String, Object> me = tokenUser(env);
            return chat.get().topic("userActivity", u -> Objects.equals(((Map<String, Object>) u).get("id"), me.get("id")));
        });
    }

    /** Chat subscriptions authenticate by their jwtToken variable only. */
    private Map<String, Object> tokenUser(DataFetchingEnvironment env) {
        Map<String, Object> u = store.userByToken(arg(env, "jwtToken"));
        if (u == null) throw new Failure("Invalid jwtToken");
        return u;
    }
}
