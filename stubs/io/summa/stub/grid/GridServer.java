/*
 * Stand-in for the grid chat server that io.summa.coligo.grid talks to: Phoenix channels (JSON
 * messages {"topic","event","payload","ref"}, replies "phx_reply", heartbeat on topic "phoenix")
 * over a WebSocket at ws://127.0.0.1:<port>/socket/websocket, plus an HTTP port for the file and
 * avatar links it hands out. Loopback only. Users, chats, messages, roster, phonebook, call
 * history, settings, avatars and files live in memory; every reply is computed from that state
 * and changes are pushed to the sessions of the users they concern.
 *
 * Authentication: the WebSocket "token" parameter must be a token issued by the token service
 * stand-in (io.summa.stub.token.TokenService), or "username"/"password" must match a user added
 * with addUser. A user first seen through a token is added to the directory.
 */
package io.summa.stub.grid;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.summa.stub.token.TokenService;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class GridServer {

    public static final String AUTH = "Summa.IAM.Api.Authenticate";
    public static final String SETTINGS = "Summa.User.Api.Settings";
    public static final String MANAGE = "Summa.Meeting.Api.Manage";
    public static final String ROOM = "Summa.Meeting.Api.Room";
    public static final String ROSTER = "Summa.Contact.Api.Roster.Coligo";
    public static final String PHONEBOOK = "Summa.Contact.Api.Phonebook";
    public static final String CALL_HISTORY = "Summa.Pbx.Api.CallHistory";
    public static final String AVATAR = "Summa.User.Api.Avatar";
    public static final String NOTIFICATION = "Summa.User.Api.Notification";
    public static final String PROFILE = "Summa.Contact.Api.Roster.Profile";
    public static final String DRIVE = "Summa.User.Api.Drive";
    public static final String REACH = "Summa.Reach.Api";
    static final String[] REACH_STATUSES = {"available", "away", "busy", "dnd"};

    private static final JsonNodeFactory JSON = JsonNodeFactory.instance;

    private final ObjectMapper mapper = new ObjectMapper();
    private final Object lock = new Object();
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "grid-stand-in");
        t.setDaemon(true);
        return t;
    });

    // ---- state ----
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final Map<String, FileEntry> files = new LinkedHashMap<>();
    private final Map<String, byte[]> avatars = new LinkedHashMap<>();
    private final String companyGroupId = UUID.randomUUID().toString();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();

    private WebSocketServer ws;
    private HttpServer http;

    // ================= lifecycle =================

    /** Starts the WebSocket and HTTP ports on 127.0.0.1 and returns the WebSocket port. */
    public int start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/files/", this::handleFile);
        http.createContext("/avatars/", this::handleAvatar);
        http.start();
        final CountDownLatch started = new CountDownLatch(1);
        ws = new WebSocketServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                openSession(conn, handshake.getResourceDescriptor());
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                closeSession(conn);
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                GridServer.this.onMessage(conn, message);
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
                if (conn == null) {
                    started.countDown();
                }
            }

            @Override
            public void onStart() {
                started.countDown();
            }
        };
        ws.setReuseAddr(true);
        ws.start();
        try {
            if (!started.await(10, TimeUnit.SECONDS)) {
                throw new IOException("WebSocket server did not start");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        return getPort();
    }

    public int getPort() {
        return ws.getPort();
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    /** host:port to give the SDK's Endpoint (no scheme, ssl off). */
    public String endpoint() {
        return "127.0.0.1:" + getPort();
    }

    public void stop() {
        try {
            if (ws != null) {
                ws.stop(1000);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (http != null) {
            http.stop(0);
        }
        scheduler.shutdownNow();
    }

    // ================= directory API (for the host) =================

    /** Adds a user (or updates it) and returns its id. */
    public String addUser(String login, String password, String displayName, String extension) {
        synchronized (lock) {
            User user = findUserByLogin(login);
            if (user == null) {
                user = new User(UUID.randomUUID().toString(), login);
                users.put(user.id, user);
            }
            user.password = password;
            user.displayName = displayName != null ? displayName : login;
            user.extension = extension != null ? extension : "";
            user.settings.put("displayname", user.displayName);
            user.settings.put("extension", user.extension);
            broadcastRosterFull();
            return user.id;
        }
    }

    /** Id of the user with this login, or null. */
    public String userId(String login) {
        synchronized (lock) {
            User user = findUserByLogin(login);
            return user != null ? user.id : null;
        }
    }

    /** Records a call in the user's history and sends it to the user's sessions. */
    public void addCall(String login, String direction, String remoteNumber, long startMillis, long durationSeconds) {
        synchronized (lock) {
            User user = findUserByLogin(login);
            if (user == null) {
                throw new IllegalArgumentException("Unknown user " + login);
            }
            ObjectNode call = JSON.objectNode();
            String sessionId = UUID.randomUUID().toString();
            call.put("session_id", sessionId);
            call.put("direction", direction);
            call.put("start_time", iso(startMillis));
            call.put("end_time", iso(startMillis + durationSeconds * 1000));
            call.put("duration", String.valueOf(durationSeconds));
            boolean outgoing = "outgoing".equals(direction);
            call.put("caller", outgoing ? user.extension : remoteNumber);
            call.put("callee", outgoing ? remoteNumber : user.extension);
            call.put("remote_identity", remoteNumber);
            user.calls.add(call);
            ObjectNode diff = JSON.objectNode();
            ArrayNode added = diff.putArray("added");
            ObjectNode entry = added.addObject();
            entry.putArray("path").add(sessionId);
            entry.set("value", call);
            for (Session s : sessionsOf(user.id, CALL_HISTORY)) {
                push(s, CALL_HISTORY, "call_history_diff", diff);
            }
        }
    }

    // ================= sessions =================

    private void openSession(WebSocket conn, String resource) {
        Map<String, String> query = query(resource);
        Session session = new Session(conn);
        synchronized (lock) {
            String token = query.get("token");
            User user = null;
            if (token != null) {
                String subject = TokenService.subjectOf(token);
                if (subject != null) {
                    user = findUserByLogin(subject);
                    if (user == null) {
                        user = new User(UUID.randomUUID().toString(), subject);
                        user.displayName = subject;
                        user.settings.put("displayname", subject);
                        users.put(user.id, user);
                    }
                }
            } else if (query.get("username") != null) {
                User candidate = findUserByLogin(query.get("username"));
                if (candidate != null && candidate.password != null && candidate.password.equals(query.get("password"))) {
                    user = candidate;
                }
            }
            session.user = user;
            session.deviceId = query.get("device_id");
            conn.setAttachment(session);
            sessions.add(session);
            if (user != null) {
                presenceChanged(user);
            }
        }
    }

    private void closeSession(WebSocket conn) {
        Session session = conn.getAttachment();
        if (session == null) {
            return;
        }
        synchronized (lock) {
            sessions.remove(session);
            if (session.user != null) {
                presenceChanged(session.user);
            }
        }
    }

    private void onMessage(WebSocket conn, String text) {
        Session session = conn.getAttachment();
        if (session == null) {
            return;
        }
        JsonNode message;
        try {
            message = mapper.readTree(text);
        } catch (IOException e) {
            return;
        }
        String topic = message.path("topic").asText();
        String event = message.path("event").asText();
        String ref = message.hasNonNull("ref") ? message.get("ref").asText() : null;
        JsonNode payload = message.has("payload") ? message.get("payload") : JSON.objectNode();
        synchronized (lock) {
            if ("phoenix".equals(topic) && "heartbeat".equals(event)) {
                reply(session, topic, ref, JSON.objectNode());
                return;
            }
            if ("phx_join".equals(event)) {
                join(session, topic, ref, payload);
                return;
            }
            if (!session.joined.contains(topic)) {
                error(session, topic, ref, "unmatched topic");
                return;
            }
            if ("phx_leave".equals(event)) {
                session.joined.remove(topic);
                if (ROOM.equals(topic)) {
                    session.roomId = null;
                }
                // Unlike this stub, a Phoenix server follows the ok reply to "phx_leave" with a
                // "phx_close" event on the same topic when the channel ends. Here the client gets
                // only the reply, and any handler waiting for "phx_close" never runs.
                reply(session, topic, ref, JSON.objectNode());
                return;
            }
            try {
                handle(session, topic, event, ref, payload);
            } catch (RuntimeException e) {
                error(session, topic, ref, String.valueOf(e.getMessage()));
            }
        }
    }

    private void join(Session session, String topic, String ref, JsonNode payload) {
        if (session.user == null) {
            error(session, topic, ref, "unauthorized");
            return;
        }
        final User me = session.user;
        if (ROOM.equals(topic)) {
            String chatId = payload.path("chat_id").asText(null);
            Room room = chatId != null ? rooms.get(chatId) : null;
            Member member = room != null ? room.members.get(me.id) : null;
            if (member == null || !"present".equals(member.status)) {
                error(session, topic, ref, "not a member of this chat");
                return;
            }
            session.joined.add(topic);
            session.roomId = chatId;
            ObjectNode response = JSON.objectNode();
            response.put("meeting_id", chatId);
            response.put("member_id", me.id);
            reply(session, topic, ref, response);
            return;
        }
        session.joined.add(topic);
        if (MANAGE.equals(topic)) {
            // The user's meetings are gathered before the join is answered.
            final ObjectNode response = JSON.objectNode();
            response.put("user_id", me.id);
            later(session, 300, () -> reply(session, topic, ref, response));
        } else if (REACH.equals(topic)) {
            reply(session, topic, ref, reachState(me));
        } else {
            reply(session, topic, ref, JSON.objectNode());
        }
        // Initial data follows the join reply, after the client has bound its handlers.
        later(session, MANAGE.equals(topic) ? 450 : 150, () -> {
            switch (topic) {
                case SETTINGS:
                    push(session, SETTINGS, "settings_list", settingsOf(me));
                    break;
                case MANAGE:
                    push(session, MANAGE, "meeting_list", meetingList(me));
                    break;
                case ROSTER:
                    sendRosterFull(session);
                    break;
                case PHONEBOOK:
                    sendPhonebookFull(session);
                    break;
                case CALL_HISTORY:
                    sendCallHistory(session);
                    break;
                default:
                    break;
            }
        });
    }

    private void handle(Session session, String topic, String event, String ref, JsonNode payload) {
        User me = session.user;
        switch (topic) {
            case AUTH:
                handleAuth(session, me, event, ref);
                break;
            case SETTINGS:
                handleSettings(session, me, event, ref, payload);
                break;
            case MANAGE:
                handleManage(session, me, event, ref, payload);
                break;
            case ROOM:
                handleRoom(session, me, event, ref, payload);
                break;
            case ROSTER:
                handleRoster(session, me, event, ref, payload);
                break;
            case PHONEBOOK:
                handlePhonebook(session, me, event, ref, payload);
                break;
            case AVATAR:
                handleAvatarEvent(session, me, event, ref);
                break;
            case NOTIFICATION:
                handleNotification(session, me, event, ref, payload);
                break;
            case PROFILE:
                handleProfile(session, me, event, ref, payload);
                break;
            case DRIVE:
                handleDrive(session, me, event, ref, payload);
                break;
            case REACH:
                handleReach(session, me, event, ref, payload);
                break;
            default:
                // Channels with no commands of their own (reach, conference, calls) accept
                // overrides and the like without further effect.
                reply(session, topic, ref, JSON.objectNode());
                break;
        }
    }

    // ================= authenticate =================

    private void handleAuth(Session session, User me, String event, String ref) {
        switch (event) {
            case "generate_external_token": {
                String token = UUID.randomUUID().toString();
                me.externalTokens.add(token);
                ObjectNode response = JSON.objectNode();
                response.put("token", token);
                reply(session, AUTH, ref, response);
                break;
            }
            case "logout":
                reply(session, AUTH, ref, JSON.objectNode());
                me.subscriptions.remove(session.deviceId);
                break;
            default:
                error(session, AUTH, ref, "unknown event " + event);
        }
    }

    // ================= settings =================

    private ObjectNode settingsOf(User me) {
        ObjectNode settings = JSON.objectNode();
        for (Map.Entry<String, String> e : me.settings.entrySet()) {
            settings.put(e.getKey(), e.getValue());
        }
        return settings;
    }

    private void handleSettings(Session session, User me, String event, String ref, JsonNode payload) {
        if (!"settings_update".equals(event)) {
            error(session, SETTINGS, ref, "unknown event " + event);
            return;
        }
        ObjectNode diff = JSON.objectNode();
        ArrayNode updated = diff.putArray("updated");
        Iterator<Map.Entry<String, JsonNode>> fields = payload.fields();
        while (fields.hasNext()) {
            Map.Entry<String, JsonNode> field = fields.next();
            String value = field.getValue().isNull() ? "" : field.getValue().asText();
            me.settings.put(field.getKey(), value);
            ObjectNode entry = updated.addObject();
            entry.putArray("path").add(field.getKey());
            entry.put("value", value);
        }
        reply(session, SETTINGS, ref, settingsOf(me));
        for (Session s : sessionsOf(me.id, SETTINGS)) {
            push(s, SETTINGS, "settings_diff", diff);
        }
        if (payload.has("job_title")) {
            rosterUserUpdated(me, "job_title", me.settings.get("job_title"));
        }
        if (payload.has("presence_hide")) {
            presenceChanged(me);
        }
    }

    // ================= chat management =================

    private void handleManage(Session session, User me, String event, String ref, JsonNode payload) {
        switch (event) {
            case "fetch_all":
                reply(session, MANAGE, ref, JSON.objectNode());
                push(session, MANAGE, "meeting_list", meetingList(me));
                break;
            case "create_meeting":
                createMeeting(session, me, ref, payload);
                break;
            case "update_meeting": {
                Room room = roomOf(me, payload);
                JsonNode meta = payload.get("meta");
                ObjectNode diff = diff();
                if (meta != null && meta.has("name")) {
                    room.name = meta.get("name").asText();
                }
                if (payload.has("favorite")) {
                    room.members.get(me.id).favorite = payload.get("favorite").asBoolean();
                }
                reply(session, MANAGE, ref, JSON.objectNode());
                if (meta != null && meta.has("name")) {
                    update(diff, room.name, room.id, "meta", "name");
                    sendChatDiff(room, diff);
                }
                if (payload.has("favorite")) {
                    // Favorites are per user; a diff has no field for them, so the user gets the list.
                    sendToUser(me.id, MANAGE, "meeting_list", meetingList(me));
                }
                break;
            }
            case "delete_meeting": {
                Room room = roomOf(me, payload);
                if (!"admin".equals(room.members.get(me.id).role) && !"direct".equals(room.type)) {
                    throw new IllegalStateException("only an admin can delete this chat");
                }
                reply(session, MANAGE, ref, JSON.objectNode());
                rooms.remove(room.id);
                ObjectNode diff = diff();
                ((ArrayNode) diff.get("removed")).addArray().add(room.id);
                for (String memberId : room.members.keySet()) {
                    sendToUser(memberId, MANAGE, "meeting_diff", diff);
                }
                break;
            }
            case "add_member":
            case "add_members": {
                Room room = roomOf(me, payload);
                List<String> ids = ids(payload, "user_id", "user_ids");
                reply(session, MANAGE, ref, JSON.objectNode());
                for (String id : ids) {
                    addMember(room, id);
                }
                break;
            }
            case "remove_member":
            case "remove_members": {
                Room room = roomOf(me, payload);
                List<String> ids = ids(payload, "user_id", "user_ids");
                reply(session, MANAGE, ref, JSON.objectNode());
                for (String id : ids) {
                    removeMember(room, id);
                }
                break;
            }
            case "set_role": {
                Room room = roomOf(me, payload);
                Member member = room.members.get(payload.path("user_id").asText());
                if (member == null) {
                    throw new IllegalArgumentException("not a member");
                }
                member.role = payload.path("role").asText();
                reply(session, MANAGE, ref, JSON.objectNode());
                ObjectNode diff = diff();
                update(diff, member.role, room.id, "members", member.userId, "role");
                sendChatDiff(room, diff);
                break;
            }
            default:
                error(session, MANAGE, ref, "unknown event " + event);
        }
    }

    private void createMeeting(Session session, User me, String ref, JsonNode payload) {
        String type = payload.path("type").asText("private");
        List<String> memberIds = new ArrayList<>();
        for (JsonNode id : payload.path("members")) {
            if (users.containsKey(id.asText()) && !memberIds.contains(id.asText()) && !me.id.equals(id.asText())) {
                memberIds.add(id.asText());
            }
        }
        if ("direct".equals(type)) {
            if (memberIds.size() != 1) {
                throw new IllegalArgumentException("a direct chat has exactly one other member");
            }
            for (Room room : rooms.values()) {
                if ("direct".equals(room.type) && room.members.containsKey(me.id) && room.members.containsKey(memberIds.get(0))) {
                    ObjectNode response = JSON.objectNode();
                    response.put("meeting_id", room.id);
                    reply(session, MANAGE, ref, response);
                    return;
                }
            }
        }
        Room room = new Room(UUID.randomUUID().toString(), type);
        room.name = payload.path("meta").path("name").asText("");
        room.members.put(me.id, new Member(me.id, "admin", now()));
        for (String id : memberIds) {
            room.members.put(id, new Member(id, "direct".equals(type) ? "admin" : "member", now()));
        }
        rooms.put(room.id, room);
        ObjectNode response = JSON.objectNode();
        response.put("meeting_id", room.id);
        reply(session, MANAGE, ref, response);
        for (String memberId : room.members.keySet()) {
            ObjectNode diff = diff();
            ObjectNode entry = ((ArrayNode) diff.get("added")).addObject();
            entry.putArray("path").add(room.id);
            entry.set("value", chatView(room, users.get(memberId)));
            sendToUser(memberId, MANAGE, "meeting_diff", diff);
        }
    }

    private void addMember(Room room, String userId) {
        if (!users.containsKey(userId)) {
            throw new IllegalArgumentException("unknown user " + userId);
        }
        Member member = room.members.get(userId);
        if (member != null && "present".equals(member.status)) {
            return;
        }
        if (member == null) {
            member = new Member(userId, "member", now());
            room.members.put(userId, member);
        } else {
            member.status = "present";
            member.presentFrom = now();
        }
        // The new member gets the whole chat, the others the member.
        ObjectNode toNew = diff();
        ObjectNode entry = ((ArrayNode) toNew.get("added")).addObject();
        entry.putArray("path").add(room.id);
        entry.set("value", chatView(room, users.get(userId)));
        sendToUser(userId, MANAGE, "meeting_diff", toNew);
        ObjectNode toOthers = diff();
        ObjectNode memberEntry = ((ArrayNode) toOthers.get("added")).addObject();
        memberEntry.putArray("path").add(room.id).add("members").add(userId);
        memberEntry.set("value", memberJson(member));
        for (Member other : room.members.values()) {
            if (!other.userId.equals(userId)) {
                sendToUser(other.userId, MANAGE, "meeting_diff", toOthers);
            }
        }
    }

    private void removeMember(Room room, String userId) {
        Member member = room.members.get(userId);
        if (member == null || !"present".equals(member.status)) {
            return;
        }
        member.status = "left";
        ObjectNode removed = diff();
        ((ArrayNode) removed.get("removed")).addArray().add(room.id);
        sendToUser(userId, MANAGE, "meeting_diff", removed);
        for (Session s : sessionsOf(userId, ROOM)) {
            if (room.id.equals(s.roomId)) {
                s.roomId = null;
                s.joined.remove(ROOM);
            }
        }
        ObjectNode diff = diff();
        update(diff, "left", room.id, "members", userId, "status");
        for (Member other : room.members.values()) {
            if (!other.userId.equals(userId) && "present".equals(other.status)) {
                sendToUser(other.userId, MANAGE, "meeting_diff", diff);
            }
        }
    }

    private Room roomOf(User me, JsonNode payload) {
        Room room = rooms.get(payload.path("meeting_id").asText());
        if (room == null) {
            throw new IllegalArgumentException("unknown chat");
        }
        Member member = room.members.get(me.id);
        if (member == null || !"present".equals(member.status)) {
            throw new IllegalStateException("not a member of this chat");
        }
        return room;
    }

    private ObjectNode meetingList(User me) {
        ObjectNode list = JSON.objectNode();
        for (Room room : rooms.values()) {
            Member member = room.members.get(me.id);
            if (member != null && "present".equals(member.status)) {
                list.set(room.id, chatView(room, me));
            }
        }
        return list;
    }

    /** The chat as the user sees it. */
    private ObjectNode chatView(Room room, User viewer) {
        Member mine = room.members.get(viewer.id);
        ObjectNode chat = JSON.objectNode();
        chat.put("type", room.type);
        chat.put("role", mine.role);
        chat.put("status", mine.status);
        chat.put("favorite", mine.favorite);
        chat.put("present_from", mine.presentFrom);
        chat.put("unread_messages", unread(room, mine));
        if (mine.lastRead != null) {
            chat.put("last_read_message_id", mine.lastRead);
        }
        chat.putObject("meta").put("name", room.name);
        ObjectNode members = chat.putObject("members");
        for (Member member : room.members.values()) {
            members.set(member.userId, memberJson(member));
        }
        Message last = lastMessage(room);
        if (last != null) {
            ObjectNode lastMessage = chat.putObject("last_message");
            lastMessage.put("message_id", last.id);
            lastMessage.put("from", last.from);
            lastMessage.put("created_at", last.createdAt);
            ArrayNode flags = lastMessage.putArray("flags");
            for (String flag : last.flags) {
                flags.add(flag);
            }
            lastMessage.set("content", last.content.deepCopy());
        }
        return chat;
    }

    private ObjectNode memberJson(Member member) {
        ObjectNode json = JSON.objectNode();
        json.put("user_id", member.userId);
        json.put("role", member.role);
        json.put("status", member.status);
        return json;
    }

    private int unread(Room room, Member member) {
        int count = 0;
        for (int i = room.messages.size() - 1; i >= 0; i--) {
            Message message = room.messages.get(i);
            if (message.id.equals(member.lastRead)) {
                break;
            }
            if (!message.from.equals(member.userId) && !message.deleted) {
                count++;
            }
        }
        return count;
    }

    private Message lastMessage(Room room) {
        return room.messages.isEmpty() ? null : room.messages.get(room.messages.size() - 1);
    }

    private void sendChatDiff(Room room, ObjectNode diff) {
        for (Member member : room.members.values()) {
            if ("present".equals(member.status)) {
                sendToUser(member.userId, MANAGE, "meeting_diff", diff);
            }
        }
    }

    /** Sends each present member the new last message and their unread count. */
    private void sendLastMessage(Room room) {
        Message last = lastMessage(room);
        for (Member member : room.members.values()) {
            if (!"present".equals(member.status)) {
                continue;
            }
            ObjectNode diff = diff();
            if (last != null) {
                update(diff, last.id, room.id, "last_message", "message_id");
                update(diff, last.from, room.id, "last_message", "from");
                update(diff, last.createdAt, room.id, "last_message", "created_at");
                JsonNode data = last.content.path("data");
                update(diff, data.path("message_type").asText(), room.id, "last_message", "content", "data", "message_type");
                update(diff, data.path("local_id").asText(), room.id, "last_message", "content", "data", "local_id");
                if (data.path("message_data").has("text")) {
                    update(diff, data.path("message_data").path("text").asText(), room.id, "last_message", "content", "data", "message_data", "text");
                }
            }
            update(diff, String.valueOf(unread(room, member)), room.id, "unread_messages");
            sendToUser(member.userId, MANAGE, "meeting_diff", diff);
        }
    }

    private ObjectNode diff() {
        ObjectNode diff = JSON.objectNode();
        diff.putArray("added");
        diff.putArray("updated");
        diff.putArray("removed");
        return diff;
    }

    private void update(ObjectNode diff, String value, String... path) {
        ObjectNode entry = ((ArrayNode) diff.get("updated")).addObject();
        ArrayNode p = entry.putArray("path");
        for (String part : path) {
            p.add(part);
        }
        entry.put("value", value);
    }

    // ================= chat room =================

    private void handleRoom(Session session, User me, String event, String ref, JsonNode payload) {
        Room room = session.roomId != null ? rooms.get(session.roomId) : null;
        if (room == null || room.members.get(me.id) == null || !"present".equals(room.members.get(me.id).status)) {
            error(session, ROOM, ref, "chat is gone");
            return;
        }
        switch (event) {
            case "chat:start":
            case "file:start":
            case "chat:stop":
                reply(session, ROOM, ref, JSON.objectNode());
                break;
            case "chat:history":
                reply(session, ROOM, ref, history(room, payload));
                break;
            case "chat:send": {
                Message message = new Message(UUID.randomUUID().toString(), me.id, now());
                JsonNode content = payload.get("content");
                if (content == null || !content.has("data")) {
                    throw new IllegalArgumentException("no content");
                }
                message.content = (ObjectNode) content.deepCopy();
                room.messages.add(message);
                ObjectNode response = JSON.objectNode();
                response.put("id", message.id);
                reply(session, ROOM, ref, response);
                broadcastMessage(room, message);
                sendLastMessage(room);
                break;
            }
            case "chat:edit": {
                Message message = ownMessage(room, me, payload);
                if (message.deleted) {
                    throw new IllegalStateException("message is deleted");
                }
                ((ObjectNode) message.content.with("data").with("message_data")).put("text", payload.path("text").asText());
                if (!message.flags.contains("edited")) {
                    message.flags.add("edited");
                }
                reply(session, ROOM, ref, JSON.objectNode());
                broadcastMessage(room, message);
                if (message == lastMessage(room)) {
                    sendLastMessage(room);
                }
                break;
            }
            case "chat:delete": {
                Message message = ownMessage(room, me, payload);
                message.deleted = true;
                message.content.with("data").remove("message_data");
                if (!message.flags.contains("deleted")) {
                    message.flags.add("deleted");
                }
                reply(session, ROOM, ref, JSON.objectNode());
                broadcastMessage(room, message);
                sendLastMessage(room);
                break;
            }
            case "chat:set_seen": {
                String messageId = payload.path("message_id").asText();
                int index = indexOf(room, messageId);
                if (index < 0) {
                    throw new IllegalArgumentException("unknown message");
                }
                Member member = room.members.get(me.id);
                member.lastRead = messageId;
                reply(session, ROOM, ref, JSON.objectNode());
                for (int i = 0; i <= index; i++) {
                    Message message = room.messages.get(i);
                    if (!message.from.equals(me.id) && message.seenBy.add(me.id)) {
                        ObjectNode status = JSON.objectNode();
                        status.put("id", message.id);
                        status.put("status", "seen");
                        for (Session s : roomSessions(room)) {
                            push(s, ROOM, "chat:message_status", status);
                        }
                    }
                }
                ObjectNode diff = diff();
                update(diff, messageId, room.id, "last_read_message_id");
                update(diff, String.valueOf(unread(room, member)), room.id, "unread_messages");
                sendToUser(me.id, MANAGE, "meeting_diff", diff);
                break;
            }
            case "file:get_upload_link": {
                FileEntry file = new FileEntry(UUID.randomUUID().toString(), room.id);
                files.put(file.id, file);
                reply(session, ROOM, ref, fileLink(file));
                break;
            }
            case "file:add": {
                String id = payload.path("id").asText(null);
                if (id == null) {
                    throw new IllegalArgumentException("no file id");
                }
                FileEntry file = files.get(id);
                if (file == null) {
                    file = new FileEntry(id, room.id);
                    files.put(id, file);
                }
                file.added = true;
                reply(session, ROOM, ref, JSON.objectNode());
                break;
            }
            case "file:get_download_link": {
                FileEntry file = files.get(payload.path("id").asText());
                if (file == null || !room.id.equals(file.roomId)) {
                    throw new IllegalArgumentException("unknown file");
                }
                reply(session, ROOM, ref, fileLink(file));
                break;
            }
            default:
                error(session, ROOM, ref, "unknown event " + event);
        }
    }

    private ObjectNode history(Room room, JsonNode payload) {
        int limit = Math.max(0, payload.path("limit").asInt(20));
        String from = payload.hasNonNull("message_id") ? payload.get("message_id").asText() : null;
        boolean olderOnly = payload.path("older").asBoolean(false);
        int end = room.messages.size();
        if (from != null) {
            int index = indexOf(room, from);
            if (index < 0) {
                throw new IllegalArgumentException("unknown message");
            }
            end = olderOnly ? index : index + 1;
        }
        int start = Math.max(0, end - limit);
        ObjectNode response = JSON.objectNode();
        ArrayNode result = response.putArray("result");
        for (int i = end - 1; i >= start; i--) {
            result.add(messageJson(room.messages.get(i)));
        }
        return response;
    }

    private Message ownMessage(Room room, User me, JsonNode payload) {
        int index = indexOf(room, payload.path("message_id").asText());
        if (index < 0) {
            throw new IllegalArgumentException("unknown message");
        }
        Message message = room.messages.get(index);
        if (!message.from.equals(me.id)) {
            throw new IllegalStateException("not your message");
        }
        return message;
    }

    private int indexOf(Room room, String messageId) {
        for (int i = 0; i < room.messages.size(); i++) {
            if (room.messages.get(i).id.equals(messageId)) {
                return i;
            }
        }
        return -1;
    }

    private void broadcastMessage(Room room, Message message) {
        ObjectNode json = messageJson(message);
        for (Session s : roomSessions(room)) {
            push(s, ROOM, "chat:message", json);
        }
    }

    private ObjectNode messageJson(Message message) {
        ObjectNode json = JSON.objectNode();
        json.put("id", message.id);
        json.put("from", message.from);
        json.put("to", "*");
        json.put("status", message.seenBy.isEmpty() ? "sent" : "seen");
        json.put("created_at", message.createdAt);
        ArrayNode flags = json.putArray("flags");
        for (String flag : message.flags) {
            flags.add(flag);
        }
        json.set("content", message.content.deepCopy());
        return json;
    }

    private List<Session> roomSessions(Room room) {
        List<Session> result = new ArrayList<>();
        for (Session s : sessions) {
            if (room.id.equals(s.roomId) && s.joined.contains(ROOM)) {
                result.add(s);
            }
        }
        return result;
    }

    private ObjectNode fileLink(FileEntry file) {
        ObjectNode response = JSON.objectNode();
        response.put("id", file.id);
        ObjectNode link = response.putObject("link");
        link.put("protocol", "http://");
        link.put("address", "127.0.0.1");
        link.put("port", ":" + getHttpPort());
        link.put("path", "/files/" + file.id);
        link.put("token", "?token=" + file.token);
        return response;
    }

    // ================= roster =================

    private void handleRoster(Session session, User me, String event, String ref, JsonNode payload) {
        switch (event) {
            case "fetch_all":
                reply(session, ROSTER, ref, JSON.objectNode());
                sendRosterFull(session);
                return;
            case "member_add":
            case "member_remove": {
                Group group = me.rosterGroups.get(payload.path("group_id").asText());
                if (group == null) {
                    throw new IllegalArgumentException("unknown group");
                }
                changeRosterMembers(session, me, group, ids(payload, null, "user_ids"), "member_add".equals(event), ref);
                return;
            }
            case "member_add_to_favorite_group":
            case "member_remove_from_favorite_group":
                changeRosterMembers(session, me, favorites(me.rosterGroups, me, "Favorites"), ids(payload, null, "user_ids"),
                        "member_add_to_favorite_group".equals(event), ref);
                return;
            case "group_create_private": {
                Group group = new Group(UUID.randomUUID().toString(), payload.path("name").asText(), "private", me.id, me.rosterGroups.size());
                me.rosterGroups.put(group.id, group);
                reply(session, ROSTER, ref, JSON.objectNode());
                ObjectNode added = JSON.objectNode();
                ObjectNode entry = added.putArray("added").addObject();
                entry.putArray("path").add(group.id);
                entry.set("value", rosterGroupJson(group));
                sendRosterDiff(me.id, "group_diff", added);
                return;
            }
            case "group_update_private": {
                Group group = ownGroup(me.rosterGroups, payload);
                group.name = payload.path("name").asText();
                reply(session, ROSTER, ref, JSON.objectNode());
                ObjectNode diff = JSON.objectNode();
                ObjectNode entry = diff.putArray("updated").addObject();
                entry.putArray("path").add(group.id).add("name");
                entry.put("value", group.name);
                sendRosterDiff(me.id, "group_diff", diff);
                return;
            }
            case "group_delete_private": {
                Group group = ownGroup(me.rosterGroups, payload);
                me.rosterGroups.remove(group.id);
                reply(session, ROSTER, ref, JSON.objectNode());
                ObjectNode diff = JSON.objectNode();
                diff.putArray("removed").addArray().add(group.id);
                sendRosterDiff(me.id, "group_diff", diff);
                return;
            }
            case "group_order": {
                ObjectNode diff = JSON.objectNode();
                ArrayNode updated = diff.putArray("updated");
                int order = 0;
                for (JsonNode id : payload.path("order")) {
                    Group group = me.rosterGroups.get(id.asText());
                    if (group != null) {
                        group.order = order++;
                        ObjectNode entry = updated.addObject();
                        entry.putArray("path").add(group.id).add("order");
                        entry.put("value", String.valueOf(group.order));
                    }
                }
                reply(session, ROSTER, ref, JSON.objectNode());
                sendRosterDiff(me.id, "group_diff", diff);
                return;
            }
            default:
                error(session, ROSTER, ref, "unknown event " + event);
        }
    }

    private void changeRosterMembers(Session session, User me, Group group, List<String> ids, boolean add, String ref) {
        ObjectNode diff = JSON.objectNode();
        ArrayNode added = diff.putArray("added");
        ArrayNode removed = diff.putArray("removed");
        for (String id : ids) {
            if (!users.containsKey(id)) {
                continue;
            }
            if (add && group.members.add(id)) {
                ObjectNode entry = added.addObject();
                entry.putArray("path").add(group.id).add(id);
                ObjectNode value = entry.putObject("value");
                value.put("group_id", group.id);
                value.put("user_id", id);
            } else if (!add && group.members.remove(id)) {
                removed.addArray().add(group.id).add(id);
            }
        }
        reply(session, ROSTER, ref, JSON.objectNode());
        sendRosterDiff(me.id, "member_diff", diff);
    }

    private Group ownGroup(Map<String, Group> groups, JsonNode payload) {
        Group group = groups.get(payload.path("group_id").asText());
        if (group == null || !"private".equals(group.type)) {
            throw new IllegalArgumentException("unknown private group");
        }
        return group;
    }

    private Group favorites(Map<String, Group> groups, User me, String name) {
        for (Group group : groups.values()) {
            if ("favorite".equals(group.type)) {
                return group;
            }
        }
        Group group = new Group(UUID.randomUUID().toString(), name, "favorite", me.id, groups.size());
        groups.put(group.id, group);
        return group;
    }

    private void sendRosterFull(Session session) {
        User me = session.user;
        favorites(me.rosterGroups, me, "Favorites");
        ObjectNode full = JSON.objectNode();
        ArrayNode groups = full.putArray("groups");
        groups.add(rosterGroupJson(new Group(companyGroupId, "Company", "system", "", -1)));
        for (Group group : me.rosterGroups.values()) {
            groups.add(rosterGroupJson(group));
        }
        ArrayNode list = full.putArray("users");
        for (User user : users.values()) {
            ObjectNode json = rosterUserJson(user);
            ArrayNode memberOf = json.putArray("groups");
            memberOf.add(companyGroupId);
            for (Group group : me.rosterGroups.values()) {
                if (group.members.contains(user.id)) {
                    memberOf.add(group.id);
                }
            }
            list.add(json);
        }
        session.rosterVersions.clear();
        push(session, ROSTER, "roster_full", full);
    }

    private void broadcastRosterFull() {
        for (Session s : sessions) {
            if (s.user != null && s.joined.contains(ROSTER)) {
                sendRosterFull(s);
            }
        }
    }

    private ObjectNode rosterGroupJson(Group group) {
        ObjectNode json = JSON.objectNode();
        json.put("group_id", group.id);
        json.put("name", group.name);
        json.put("order", String.valueOf(group.order));
        json.put("owner_id", group.ownerId);
        json.put("type", group.type);
        return json;
    }

    private ObjectNode rosterUserJson(User user) {
        ObjectNode json = JSON.objectNode();
        json.put("user_id", user.id);
        json.put("identity", user.login);
        json.put("displayname", user.displayName);
        json.put("extension", user.extension);
        json.put("job_title", user.settings.getOrDefault("job_title", ""));
        json.put("presence_code", presenceOf(user));
        json.put("presence_message", user.settings.getOrDefault("presence_message", ""));
        json.put("avatar", avatars.containsKey(user.id) ? avatarPath(user) : "");
        return json;
    }

    private String presenceOf(User user) {
        if ("no".equals(user.settings.get("presence_hide"))) { // the SDK's SettingsState: "yes" is VISIBLE, "no" NOT_VISIBLE
            return "offline";
        }
        for (Session s : sessions) {
            if (s.user == user) {
                return "online";
            }
        }
        return "offline";
    }

    private void presenceChanged(User user) {
        rosterUserUpdated(user, "presence_code", presenceOf(user));
    }

    private void rosterUserUpdated(User user, String field, String value) {
        for (Session s : sessions) {
            if (s.user != null && s.joined.contains(ROSTER)) {
                ObjectNode diff = JSON.objectNode();
                ObjectNode entry = diff.putArray("updated").addObject();
                entry.putArray("path").add(user.id).add(field);
                entry.put("value", value);
                pushVersioned(s, ROSTER, "user_diff", diff, s.rosterVersions);
            }
        }
    }

    private void sendRosterDiff(String userId, String event, ObjectNode diff) {
        for (Session s : sessionsOf(userId, ROSTER)) {
            pushVersioned(s, ROSTER, event, diff.deepCopy(), s.rosterVersions);
        }
    }

    // ================= phonebook =================

    private void handlePhonebook(Session session, User me, String event, String ref, JsonNode payload) {
        ensurePhonebook(me);
        switch (event) {
            case "fetch_all":
                reply(session, PHONEBOOK, ref, JSON.objectNode());
                sendPhonebookFull(session);
                return;
            case "contact_create": {
                Group group = me.phonebookGroups.get(payload.path("group_id").asText());
                if (group == null || "system".equals(group.type)) {
                    group = privateGroup(me);
                }
                Contact contact = new Contact(UUID.randomUUID().toString(), null, group.id);
                copyData(payload.path("data"), contact);
                me.contacts.put(contact.id, contact);
                group.members.add(contact.id);
                reply(session, PHONEBOOK, ref, JSON.objectNode());
                ObjectNode diff = JSON.objectNode();
                ObjectNode entry = diff.putArray("added").addObject();
                entry.putArray("path").add(contact.id);
                entry.set("value", contactJson(contact, null));
                sendPhonebookDiff(me.id, "contact_diff", diff);
                return;
            }
            case "contact_update": {
                Contact contact = me.contacts.get(payload.path("contact_id").asText());
                if (contact == null) {
                    throw new IllegalArgumentException("unknown private contact");
                }
                ObjectNode diff = JSON.objectNode();
                ArrayNode updated = diff.putArray("updated");
                Iterator<Map.Entry<String, JsonNode>> fields = payload.path("data").fields();
                while (fields.hasNext()) {
                    Map.Entry<String, JsonNode> field = fields.next();
                    if (field.getValue().isNull()) {
                        continue;
                    }
                    contact.data.put(field.getKey(), field.getValue().asText());
                    ObjectNode entry = updated.addObject();
                    entry.putArray("path").add(contact.id).add("data").add(field.getKey());
                    entry.put("value", field.getValue().asText());
                }
                // The numbers follow the data, as in the full phonebook.
                ObjectNode numbers = updated.addObject();
                numbers.putArray("path").add(contact.id).add("data").add("numbers");
                numbers.set("value", numbersJson(contact));
                reply(session, PHONEBOOK, ref, JSON.objectNode());
                sendPhonebookDiff(me.id, "contact_diff", diff);
                return;
            }
            case "group_create_private": {
                Group group = new Group(UUID.randomUUID().toString(), payload.path("name").asText(), "private", me.id, me.phonebookGroups.size());
                me.phonebookGroups.put(group.id, group);
                reply(session, PHONEBOOK, ref, JSON.objectNode());
                ObjectNode diff = JSON.objectNode();
                ObjectNode entry = diff.putArray("added").addObject();
                entry.putArray("path").add(group.id);
                entry.set("value", phonebookGroupJson(group));
                sendPhonebookDiff(me.id, "group_diff", diff);
                return;
            }
            case "group_update_private": {
                Group group = ownGroup(me.phonebookGroups, payload);
                group.name = payload.path("name").asText();
                reply(session, PHONEBOOK, ref, JSON.objectNode());
                ObjectNode diff = JSON.objectNode();
                ObjectNode entry = diff.putArray("updated").addObject();
                entry.putArray("path").add(group.id).add("name");
                entry.put("value", group.name);
                sendPhonebookDiff(me.id, "group_diff", diff);
                return;
            }
            case "group_delete_private": {
                Group group = ownGroup(me.phonebookGroups, payload);
                me.phonebookGroups.remove(group.id);
                reply(session, PHONEBOOK, ref, JSON.objectNode());
                ObjectNode diff = JSON.objectNode();
                diff.putArray("removed").addArray().add(group.id);
                sendPhonebookDiff(me.id, "group_diff", diff);
                return;
            }
            case "group_order": {
                ObjectNode diff = JSON.objectNode();
                ArrayNode updated = diff.putArray("updated");
                int order = 0;
                for (JsonNode id : payload.path("order")) {
                    Group group = me.phonebookGroups.get(id.asText());
                    if (group != null) {
                        group.order = order++;
                        ObjectNode entry = updated.addObject();
                        entry.putArray("path").add(group.id).add("order");
                        entry.put("value", String.valueOf(group.order));
                    }
                }
                reply(session, PHONEBOOK, ref, JSON.objectNode());
                sendPhonebookDiff(me.id, "group_diff", diff);
                return;
            }
            case "member_add":
            case "member_remove": {
                Group group = me.phonebookGroups.get(payload.path("group_id").asText());
                if (group == null || "system".equals(group.type)) {
                    throw new IllegalArgumentException("unknown group");
                }
                changePhonebookMembers(session, me, group, ids(payload, null, "contact_ids"), "member_add".equals(event), ref);
                return;
            }
            case "member_add_to_favorite_group":
            case "member_remove_from_favorite_group":
                changePhonebookMembers(session, me, favorites(me.phonebookGroups, me, "Favorites"), ids(payload, null, "contact_ids"),
                        "member_add_to_favorite_group".equals(event), ref);
                return;
            default:
                error(session, PHONEBOOK, ref, "unknown event " + event);
        }
    }

    private void changePhonebookMembers(Session session, User me, Group group, List<String> ids, boolean add, String ref) {
        ObjectNode diff = JSON.objectNode();
        ArrayNode added = diff.putArray("added");
        ArrayNode removed = diff.putArray("removed");
        for (String id : ids) {
            if (!me.contacts.containsKey(id) && !users.containsKey(id)) {
                continue;
            }
            if (add && group.members.add(id)) {
                ObjectNode entry = added.addObject();
                entry.putArray("path").add(group.id).add(id);
                ObjectNode value = entry.putObject("value");
                value.put("group_id", group.id);
                value.put("contact_id", id);
            } else if (!add && group.members.remove(id)) {
                removed.addArray().add(group.id).add(id);
            }
        }
        reply(session, PHONEBOOK, ref, JSON.objectNode());
        sendPhonebookDiff(me.id, "member_diff", diff);
    }

    private void ensurePhonebook(User me) {
        privateGroup(me);
        favorites(me.phonebookGroups, me, "Favorites");
    }

    private Group privateGroup(User me) {
        for (Group group : me.phonebookGroups.values()) {
            if ("private".equals(group.type) && group.order == 0) {
                return group;
            }
        }
        Group group = new Group(UUID.randomUUID().toString(), "Private", "private", me.id, 0);
        me.phonebookGroups.put(group.id, group);
        return group;
    }

    private void sendPhonebookFull(Session session) {
        User me = session.user;
        ensurePhonebook(me);
        ObjectNode full = JSON.objectNode();
        ArrayNode groups = full.putArray("groups");
        groups.add(phonebookGroupJson(new Group(companyGroupId, "Company", "system", "", -1)));
        for (Group group : me.phonebookGroups.values()) {
            groups.add(phonebookGroupJson(group));
        }
        ArrayNode contacts = full.putArray("contacts");
        // The company directory: one contact per user, with the user's id as contact id.
        for (User user : users.values()) {
            Contact contact = new Contact(user.id, user.id, companyGroupId);
            String[] names = user.displayName.split(" ", 2);
            contact.data.put("firstName", names[0]);
            contact.data.put("lastName", names.length > 1 ? names[1] : "");
            contact.data.put("phoneNumber", user.extension);
            contact.extension = user.extension;
            contact.jobTitle = user.settings.getOrDefault("job_title", "");
            contacts.add(contactJson(contact, me));
        }
        for (Contact contact : me.contacts.values()) {
            contacts.add(contactJson(contact, me));
        }
        session.phonebookVersions.clear();
        push(session, PHONEBOOK, "phonebook_full", full);
    }

    private ObjectNode phonebookGroupJson(Group group) {
        ObjectNode json = JSON.objectNode();
        json.put("group_id", group.id);
        json.put("user_id", group.ownerId);
        json.put("order", String.valueOf(group.order));
        json.put("type", group.type);
        json.put("name", group.name);
        return json;
    }

    private ObjectNode contactJson(Contact contact, User viewer) {
        ObjectNode json = JSON.objectNode();
        json.put("contact_id", contact.id);
        if (contact.userId != null) {
            json.put("user_id", contact.userId);
        }
        json.put("main_group_id", contact.mainGroupId);
        json.put("extension", contact.extension);
        json.put("job_title", contact.jobTitle);
        ObjectNode data = json.putObject("data");
        for (Map.Entry<String, String> e : contact.data.entrySet()) {
            data.put(e.getKey(), e.getValue());
        }
        data.set("numbers", numbersJson(contact));
        if (viewer != null) {
            ArrayNode groups = json.putArray("groups");
            groups.add(contact.mainGroupId);
            for (Group group : viewer.phonebookGroups.values()) {
                if (group.members.contains(contact.id) && !group.id.equals(contact.mainGroupId)) {
                    groups.add(group.id);
                }
            }
        }
        return json;
    }

    /**
     * The SDK reads "numbers" as a JSON array of {"number": ...} (callhistory/CallLogHelper); a
     * contact with no phone number has none.
     */
    private ArrayNode numbersJson(Contact contact) {
        ArrayNode numbers = JSON.arrayNode();
        String number = contact.data.getOrDefault("phoneNumber", "");
        if (!number.isEmpty()) {
            numbers.addObject().put("number", number);
        }
        return numbers;
    }

    private void copyData(JsonNode data, Contact contact) {
        Iterator<Map.Entry<String, JsonNode>> fields = data.fields();
        while (fields.hasNext()) {
            Map.Entry<String, JsonNode> field = fields.next();
            if (!field.getValue().isNull()) {
                contact.data.put(field.getKey(), field.getValue().asText());
            }
        }
    }

    private void sendPhonebookDiff(String userId, String event, ObjectNode diff) {
        for (Session s : sessionsOf(userId, PHONEBOOK)) {
            pushVersioned(s, PHONEBOOK, event, diff.deepCopy(), s.phonebookVersions);
        }
    }

    // ================= call history =================

    private void sendCallHistory(Session session) {
        ObjectNode payload = JSON.objectNode();
        ArrayNode calls = payload.putArray("call_history");
        for (ObjectNode call : session.user.calls) {
            calls.add(call.deepCopy());
        }
        push(session, CALL_HISTORY, "call_history", payload);
    }

    // ================= avatar =================

    private void handleAvatarEvent(Session session, User me, String event, String ref) {
        switch (event) {
            case "get_avatar_download_link": {
                ObjectNode response = JSON.objectNode();
                ObjectNode link = response.putObject("link");
                link.put("protocol", "http");
                link.put("address", "127.0.0.1");
                link.put("port", String.valueOf(getHttpPort()));
                link.put("path", avatarPath(me));
                reply(session, AVATAR, ref, response);
                break;
            }
            case "get_avatar_upload_link": {
                me.avatarToken = UUID.randomUUID().toString();
                ObjectNode response = JSON.objectNode();
                ObjectNode link = response.putObject("link");
                link.put("protocol", "http");
                link.put("address", "127.0.0.1");
                link.put("port", String.valueOf(getHttpPort()));
                link.put("path", "avatars/" + me.id);
                link.put("token", me.avatarToken);
                reply(session, AVATAR, ref, response);
                break;
            }
            case "avatar_delete":
                avatars.remove(me.id);
                reply(session, AVATAR, ref, JSON.objectNode());
                rosterUserUpdated(me, "avatar", "");
                break;
            default:
                error(session, AVATAR, ref, "unknown event " + event);
        }
    }

    private String avatarPath(User user) {
        return "/avatars/" + user.id + "/";
    }

    // ================= reach =================

    private ObjectNode reachState(User me) {
        ObjectNode state = JSON.objectNode();
        ArrayNode statuses = state.putArray("available_statuses");
        for (String status : REACH_STATUSES) {
            statuses.add(status);
        }
        if (me.reachStatus != null) {
            state.put("active_status", me.reachStatus);
        } else {
            state.putNull("active_status");
        }
        state.putObject("forwards");
        return state;
    }

    private void handleReach(Session session, User me, String event, String ref, JsonNode payload) {
        if ("set_override".equals(event)) {
            String name = payload.path("name").asText(null);
            boolean known = false;
            for (String status : REACH_STATUSES) {
                known |= status.equals(name);
            }
            if (!known) {
                throw new IllegalArgumentException("unknown status " + name);
            }
            me.reachStatus = name;
            reply(session, REACH, ref, reachState(me));
            ObjectNode start = JSON.objectNode();
            start.put("name", name);
            sendToUser(me.id, REACH, "status_start", start);
        } else if ("unset_override".equals(event)) {
            me.reachStatus = null;
            reply(session, REACH, ref, reachState(me));
            sendToUser(me.id, REACH, "status_stop", JSON.objectNode());
        } else {
            error(session, REACH, ref, "unknown event " + event);
        }
    }

    // ================= notification, profile, drive =================

    private void handleNotification(Session session, User me, String event, String ref, JsonNode payload) {
        String service = payload.path("service").asText(null);
        if ("subscribe".equals(event)) {
            if (service == null || !payload.hasNonNull("token")) {
                throw new IllegalArgumentException("service and token are required");
            }
            me.subscriptions.computeIfAbsent(session.deviceId, k -> new LinkedHashMap<>())
                    .put(service, payload.get("token").asText() + "/" + payload.path("vendor").asText());
            reply(session, NOTIFICATION, ref, JSON.objectNode());
        } else if ("unsubscribe".equals(event)) {
            Map<String, String> device = me.subscriptions.get(session.deviceId);
            if (device != null) {
                if (service == null) {
                    device.clear();
                } else {
                    device.remove(service);
                }
            }
            reply(session, NOTIFICATION, ref, JSON.objectNode());
        } else {
            error(session, NOTIFICATION, ref, "unknown event " + event);
        }
    }

    private void handleProfile(Session session, User me, String event, String ref, JsonNode payload) {
        if ("get_profile".equals(event)) {
            User user = payload.hasNonNull("user_id") ? users.get(payload.get("user_id").asText()) : me;
            if (user == null) {
                throw new IllegalArgumentException("unknown user");
            }
            ObjectNode response = JSON.objectNode();
            for (Map.Entry<String, String> e : user.profile.entrySet()) {
                response.put(e.getKey(), e.getValue());
            }
            response.put("jobTitle", user.settings.getOrDefault("job_title", ""));
            reply(session, PROFILE, ref, response);
        } else if ("set_profile".equals(event)) {
            Iterator<Map.Entry<String, JsonNode>> fields = payload.fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> field = fields.next();
                me.profile.put(field.getKey(), field.getValue().isValueNode() ? field.getValue().asText() : field.getValue().toString());
            }
            reply(session, PROFILE, ref, JSON.objectNode());
        } else {
            error(session, PROFILE, ref, "unknown event " + event);
        }
    }

    private void handleDrive(Session session, User me, String event, String ref, JsonNode payload) {
        switch (event) {
            case "get_upload_link": {
                FileEntry file = new FileEntry(UUID.randomUUID().toString(), "drive:" + me.id);
                files.put(file.id, file);
                reply(session, DRIVE, ref, fileLink(file));
                break;
            }
            case "get_download_link": {
                FileEntry file = files.get(payload.path("id").asText());
                if (file == null || !("drive:" + me.id).equals(file.roomId)) {
                    throw new IllegalArgumentException("unknown file");
                }
                reply(session, DRIVE, ref, fileLink(file));
                break;
            }
            case "delete_file": {
                FileEntry file = files.get(payload.path("id").asText());
                if (file == null || !("drive:" + me.id).equals(file.roomId)) {
                    throw new IllegalArgumentException("unknown file");
                }
                files.remove(file.id);
                reply(session, DRIVE, ref, JSON.objectNode());
                break;
            }
            default:
                error(session, DRIVE, ref, "unknown event " + event);
        }
    }

    // ================= HTTP: files and avatars =================

    private void handleFile(HttpExchange exchange) throws IOException {
        try {
            String id = exchange.getRequestURI().getPath().substring("/files/".length());
            String token = query(exchange.getRequestURI().toString()).get("token");
            FileEntry file;
            synchronized (lock) {
                file = files.get(id);
            }
            if (file == null || token == null || !token.equals(file.token)) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            if ("GET".equals(exchange.getRequestMethod())) {
                if (file.content == null) {
                    send(exchange, 404, "text/plain", "no content uploaded".getBytes(StandardCharsets.UTF_8), null);
                    return;
                }
                send(exchange, 200, file.mime, file.content, file.name);
            } else if ("POST".equals(exchange.getRequestMethod()) || "PUT".equals(exchange.getRequestMethod())) {
                Part part = readUpload(exchange);
                synchronized (lock) {
                    file.content = part.content;
                    file.name = part.name;
                    file.mime = part.mime;
                }
                send(exchange, 200, "application/json", ("{\"id\":\"" + file.id + "\"}").getBytes(StandardCharsets.UTF_8), null);
            } else {
                send(exchange, 405, "text/plain", new byte[0], null);
            }
        } finally {
            exchange.close();
        }
    }

    private void handleAvatar(HttpExchange exchange) throws IOException {
        try {
            String[] parts = exchange.getRequestURI().getPath().substring("/avatars/".length()).split("/");
            String userId = parts.length > 0 ? parts[0] : "";
            if ("GET".equals(exchange.getRequestMethod())) {
                byte[] image;
                synchronized (lock) {
                    image = avatars.get(userId);
                }
                if (image == null) {
                    send(exchange, 404, "text/plain", new byte[0], null);
                } else {
                    send(exchange, 200, "image/png", image, null);
                }
                return;
            }
            String token = query(exchange.getRequestURI().toString()).get("token");
            User user;
            synchronized (lock) {
                user = users.get(userId);
            }
            if (user == null || token == null || !token.equals(user.avatarToken)) {
                send(exchange, 403, "text/plain", new byte[0], null);
                return;
            }
            Part part = readUpload(exchange);
            synchronized (lock) {
                avatars.put(userId, part.content);
                user.avatarToken = null;
                rosterUserUpdated(user, "avatar", avatarPath(user));
            }
            send(exchange, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8), null);
        } finally {
            exchange.close();
        }
    }

    /** The "file" part of a multipart/form-data body, or the whole body for other types. */
    private Part readUpload(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Part part = new Part();
        part.mime = "application/octet-stream";
        part.name = "file";
        if (contentType == null || !contentType.startsWith("multipart/")) {
            part.content = body;
            if (contentType != null) {
                part.mime = contentType;
            }
            return part;
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = 0;
        while ((start = text.indexOf(boundary, start)) >= 0) {
            int headersStart = start + boundary.length() + 2;
            int headersEnd = text.indexOf("\r\n\r\n", headersStart);
            if (headersEnd < 0) {
                break;
            }
            String headers = text.substring(headersStart, headersEnd);
            int next = text.indexOf("\r\n" + boundary, headersEnd + 4);
            if (next < 0) {
                break;
            }
            if (headers.contains("name=\"file\"")) {
                int fn = headers.indexOf("filename=\"");
                if (fn >= 0) {
                    part.name = headers.substring(fn + 10, headers.indexOf('"', fn + 10));
                }
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase(Locale.US).startsWith("content-type:")) {
                        part.mime = line.substring(13).trim();
                    }
                }
                part.content = text.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
                return part;
            }
            start = next + 2;
        }
        throw new IOException("No file part");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String mime, byte[] body, String fileName) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", mime);
        if (fileName != null) {
            exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    // ================= wire helpers =================

    private void reply(Session session, String topic, String ref, JsonNode response) {
        ObjectNode payload = JSON.objectNode();
        payload.put("status", "ok");
        payload.set("response", response);
        send(session, topic, "phx_reply", payload, ref);
    }

    private void error(Session session, String topic, String ref, String reason) {
        ObjectNode payload = JSON.objectNode();
        payload.put("status", "error");
        payload.putObject("response").put("reason", reason);
        send(session, topic, "phx_reply", payload, ref);
    }

    private void push(Session session, String topic, String event, JsonNode payload) {
        send(session, topic, event, payload, null);
    }

    /** Pushes a roster/phonebook diff with the session's next version for that event. */
    private void pushVersioned(Session session, String topic, String event, ObjectNode diff, Map<String, Integer> versions) {
        int version = versions.getOrDefault(event, 0) + 1;
        versions.put(event, version);
        diff.put("version", String.valueOf(version));
        push(session, topic, event, diff);
    }

    private void send(Session session, String topic, String event, JsonNode payload, String ref) {
        ObjectNode message = JSON.objectNode();
        message.put("topic", topic);
        message.put("event", event);
        message.set("payload", payload);
        if (ref != null) {
            message.put("ref", ref);
        } else {
            message.putNull("ref");
        }
        if (session.conn.isOpen()) {
            session.conn.send(message.toString());
        }
    }

    private void sendToUser(String userId, String topic, String event, JsonNode payload) {
        for (Session s : sessionsOf(userId, topic)) {
            push(s, topic, event, payload);
        }
    }

    private List<Session> sessionsOf(String userId, String topic) {
        List<Session> result = new ArrayList<>();
        for (Session s : sessions) {
            if (s.user != null && s.user.id.equals(userId) && s.joined.contains(topic)) {
                result.add(s);
            }
        }
        return result;
    }

    private void later(final Session session, long delayMillis, final Runnable task) {
        scheduler.schedule(() -> {
            synchronized (lock) {
                if (sessions.contains(session)) {
                    task.run();
                }
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    private User findUserByLogin(String login) {
        for (User user : users.values()) {
            if (user.login.equalsIgnoreCase(login)) {
                return user;
            }
        }
        return null;
    }

    private static List<String> ids(JsonNode payload, String single, String many) {
        List<String> ids = new ArrayList<>();
        if (single != null && payload.hasNonNull(single)) {
            ids.add(payload.get(single).asText());
        }
        for (JsonNode id : payload.path(many)) {
            ids.add(id.asText());
        }
        return ids;
    }

    private static Map<String, String> query(String resource) {
        Map<String, String> result = new LinkedHashMap<>();
        String raw = URI.create(resource).getRawQuery();
        if (raw == null) {
            return result;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq >= 0 ? pair.substring(0, eq) : pair, "UTF-8");
                String value = eq >= 0 ? URLDecoder.decode(pair.substring(eq + 1), "UTF-8") : "";
                result.put(key, value);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return result;
    }

    private static String now() {
        return iso(System.currentTimeMillis());
    }

    private static String iso(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'000Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    // ================= state classes =================

    private static final class Session {
        final WebSocket conn;
        final Set<String> joined = Collections.synchronizedSet(new LinkedHashSet<String>());
        final Map<String, Integer> rosterVersions = new LinkedHashMap<>();
        final Map<String, Integer> phonebookVersions = new LinkedHashMap<>();
        User user;
        String deviceId;
        String roomId;

        Session(WebSocket conn) {
            this.conn = conn;
        }
    }

    private static final class User {
        final String id;
        final String login;
        String password;
        String displayName;
        String extension = "";
        String avatarToken;
        String reachStatus;
        final Map<String, String> settings = new LinkedHashMap<>();
        final Map<String, String> profile = new LinkedHashMap<>();
        final Map<String, Group> rosterGroups = new LinkedHashMap<>();
        final Map<String, Group> phonebookGroups = new LinkedHashMap<>();
        final Map<String, Contact> contacts = new LinkedHashMap<>();
        final List<ObjectNode> calls = new ArrayList<>();
        final Map<String, Map<String, String>> subscriptions = new LinkedHashMap<>();
        final List<String> externalTokens = new ArrayList<>();

        User(String id, String login) {
            this.id = id;
            this.login = login;
            this.displayName = login;
            settings.put("displayname", login);
            settings.put("extension", "");
            settings.put("presence_hide", "yes");
            settings.put("job_title", "");
            settings.put("coligo_mobile", "without_softphone");
        }
    }

    private static final class Room {
        final String id;
        final String type;
        String name = "";
        final Map<String, Member> members = new LinkedHashMap<>();
        final List<Message> messages = new ArrayList<>();

        Room(String id, String type) {
            this.id = id;
            this.type = type;
        }
    }

    private static final class Member {
        final String userId;
        String role;
        String status = "present";
        String presentFrom;
        String lastRead;
        boolean favorite;

        Member(String userId, String role, String presentFrom) {
            this.userId = userId;
            this.role = role;
            this.presentFrom = presentFrom;
        }
    }

    private static final class Message {
        final String id;
        final String from;
        final String createdAt;
        ObjectNode content;
        final List<String> flags = new ArrayList<>();
        final Set<String> seenBy = new LinkedHashSet<>();
        boolean deleted;

        Message(String id, String from, String createdAt) {
            this.id = id;
            this.from = from;
            this.createdAt = createdAt;
        }
    }

    private static final class Group {
        final String id;
        String name;
        final String type;
        final String ownerId;
        int order;
        final Set<String> members = new LinkedHashSet<>();

        Group(String id, String name, String type, String ownerId, int order) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.ownerId = ownerId;
            this.order = order;
        }
    }

    private static final class Contact {
        final String id;
        final String userId;
        final String mainGroupId;
        String extension = "";
        String jobTitle = "";
        final Map<String, String> data = new LinkedHashMap<>();

        Contact(String id, String userId, String mainGroupId) {
            this.id = id;
            this.userId = userId;
            this.mainGroupId = mainGroupId;
        }
    }

    private static final class FileEntry {
        final String id;
        final String roomId;
        final String token = UUID.randomUUID().toString();
        byte[] content;
        String name = "file";
        String mime = "application/octet-stream";
        boolean added;

        FileEntry(String id, String roomId) {
            this.id = id;
            this.roomId = roomId;
        }
    }

    private static final class Part {
        byte[] content;
        String name;
        String mime;
    }
}
