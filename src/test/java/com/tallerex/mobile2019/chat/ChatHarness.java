/*
 * Hosts the chat server side for the chat tests and acts as the app and as other users. start
 * writes the token service URL and the server endpoint into the app's chat preferences before
 * building the EventBus and ChatFacade, so the facade connects to the local servers. login, user
 * and open then act as the app would, and each one blocks in await until the outcome shows. Other
 * users are played by plain WebSocket clients that push channel frames by hand. RecordingView
 * collects what the chat room reports so tests can poll it, and stop tears down the client
 * provider and then both servers.
 */
package com.tallerex.mobile2019.chat;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tallerex.mobile2019.chat.room2.SwyxChatMessage;
import com.tallerex.mobile2019.chat.stepping_stone.SteppingStoneClient;
import com.tallerex.mobile2019.chat.stepping_stone.SteppingStoneToken;
import com.tallerex.mobile2019.chat.view.ChatLoginEventHandler;
import com.tallerex.mobile2019.event.EventBus;

import io.summa.coligo.grid.GridProvider;
import io.summa.stub.grid.GridServer;
import io.summa.stub.token.TokenService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Test host for the chat jobs: the token service and chat server stand-ins on loopback, the app's
 * chat settings pointed at them, and the app's ChatFacade built on that configuration.
 */
final class ChatHarness {

    final TokenService tokenService = new TokenService();
    final GridServer server = new GridServer();
    /**
     * bus and facade stay null until start runs, and login and open need them.
     */
    EventBus bus;
    ChatFacade facade;

    /** Starts the stand-ins and writes the app's chat settings; the facade is not built yet. */
    void startServers(Context context) throws Exception {
        // Passes 0 and keeps the URL the token service returns, which is written into the
        // preferences below.
        String tokenUrl = tokenService.start(0);
        server.start();
        context.getSharedPreferences(ChatServerSettings.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(ChatServerSettings.KEY_TOKEN_SERVICE_URL, tokenUrl)
                .putString(ChatServerSettings.KEY_CHAT_SERVER, server.endpoint())
                .putBoolean(ChatServerSettings.KEY_CHAT_SERVER_SSL, false)
                .commit();
    }

    ChatFacade start(Context context) throws Exception {
        startServers(context);
        // Built after startServers so the facade reads the settings just written.
        bus = new EventBus(context);
        facade = new ChatFacade(context, bus);
        return facade;
    }

    /**
     * The app's chat login: the token service swaps the login token, then the facade connects.
     * Returns the login-done intent, sent once the chat user id is known.
     */
    Intent login(ChatFacade chat, EventBus events, String login) {
        // The user must exist on the chat server before the token is traded and the facade
        // connects. The password is "pw-" plus the login, the same one the peer sockets send.
        server.addUser(login, "pw-" + login, login.toUpperCase(), "");
        final Intent[] loginDone = new Intent[1];
        // The handler is subscribed before loginWithToken, so it is already listening when the
        // login-done event is posted.
        events.subscribe(new ChatLoginEventHandler(new ChatLoginEventHandler.ChatLoginCallbacks() {
            @Override
            public void onLoginDone(Intent intent) {
                loginDone[0] = intent;
            }

            @Override
            public void onChatDisconnected() {
            }
        }));
        final SteppingStoneToken[] token = new SteppingStoneToken[1];
        // The login name is passed where fetchToken takes the app's login token.
        new SteppingStoneClient().fetchToken(login, new SteppingStoneClient.TokenCallback() {
            @Override
            public void onSuccess(SteppingStoneToken t) {
                token[0] = t;
            }

            @Override
            public void onError(Throwable throwable) {
                fail("token: " + throwable);
            }
        });
        // token[0] is read as soon as fetchToken returns, so the callback must already have run. A
        // token error ends the test through fail in onError.
        chat.loginWithToken(token[0].getAccessToken());
        // Being connected is not enough here: the intent is also needed, because it is the return
        // value.
        await("chat login", () -> chat.isConnected() && loginDone[0] != null);
        return loginDone[0];
    }

    /** A user of the chat server; returns its chat user id. */
    String user(String login) {
        // Registers the user and returns the id the server assigned. Rooms take that id as a
        // member, not the login.
        server.addUser(login, "pw-" + login, login.toUpperCase(), "");
        return server.userId(login);
    }

    /** Opens (creating when needed) the chat with these users and waits until it is open. */
    String open(List<String> userIds, String roomId, RecordingView view) {
        // With a room id the facade opens that room; with null it finds or creates one for these
        // members.
        facade.openChatRoom(userIds, roomId, view);
        await("chat opened", () -> !view.opened.isEmpty());
        // Returns the last opened id, since one view may report several openings.
        return view.opened.get(view.opened.size() - 1);
    }

    void stop() {
        // The client side is torn down first, then the chat server, then the token service.
        GridProvider.INSTANCE.onContextDestroy();
        server.stop();
        tokenService.stop();
    }

    static void await(String what, BooleanSupplier condition) {
        // Polls for at most 60 seconds.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            // Callbacks posted to Robolectric's main looper only run when it is idled, so each
            // pass idles it before checking.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Sleeps 25 ms between checks so that work on other threads, such as the sockets,
                // can progress.
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt restores the flag and returns without failing, which leaves the
                // verdict to the caller's next assertion.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // Reached only after the deadline, and names what was awaited.
        fail("timed out waiting for " + what);
    }

    /**
     * Another user of the chat server, talking Phoenix over its own WebSocket: joins a room and
     * sends a text there.
     */
    void sendAs(String login, String roomId, String text) {
        server.addUser(login, "pw-" + login, login.toUpperCase(), "");
        // A read timeout of 0 turns off OkHttp's read timeout for this socket.
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();
        // The credentials go in the query string, with the same "pw-" password that addUser set.
        Request request = new Request.Builder().url("ws://" + server.endpoint()
                + "/socket/websocket?domain=user&username=" + login + "&password=pw-" + login).build();
        // The listener ignores every incoming frame, so no reply is awaited.
        WebSocket socket = client.newWebSocket(request, new WebSocketListener() { });
        // Joins the room topic with the chat id, then sends to "*" with history true. A random
        // local_id keeps each send distinct. OkHttp queues these frames and the close in order and
        // returns at once, so callers must wait for the message elsewhere.
        socket.send("{\"topic\":\"" + GridServer.ROOM + "\",\"event\":\"phx_join\",\"ref\":\"1\",\"payload\":{\"chat_id\":\"" + roomId + "\",\"version\":\"3.0\"}}");
        socket.send("{\"topic\":\"" + GridServer.ROOM + "\",\"event\":\"chat:send\",\"ref\":\"2\",\"payload\":{\"to\":\"*\",\"history\":true,"
                + "\"content\":{\"type\":\"message\",\"data\":{\"local_id\":\"" + java.util.UUID.randomUUID() + "\",\"message_type\":\"text\",\"message_data\":{\"text\":\"" + text + "\"}}}}}");
        // Code 1000 is the WebSocket normal closure.
        socket.close(1000, "done");
    }

    /** Another user's WebSocket to the chat server; every frame it receives goes to frames. */
    private WebSocket peer(String login, List<String> frames) {
        server.addUser(login, "pw-" + login, login.toUpperCase(), "");
        // onMessage runs on OkHttp's threads, so callers pass a thread-safe list such as
        // CopyOnWriteArrayList.
        return new OkHttpClient().newWebSocket(new Request.Builder().url("ws://" + server.endpoint()
                + "/socket/websocket?domain=user&username=" + login + "&password=pw-" + login).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                frames.add(text);
            }
        });
    }

    /** The response of the reply to the push with this ref. */
    private static com.fasterxml.jackson.databind.JsonNode reply(List<String> frames, String ref) throws Exception {
        // The match includes the quotes around the ref. For example, ref "2" does not match a
        // frame with "ref":"20", since the 2 is followed by 0 and not by a quote.
        await("reply " + ref, () -> frames.stream().anyMatch(f -> f.contains("\"ref\":\"" + ref + "\"")));
        // The first frame with that ref is used, and its payload.response is returned. Jackson's
        // path gives a missing node rather than null when a key is absent.
        String frame = frames.stream().filter(f -> f.contains("\"ref\":\"" + ref + "\"")).findFirst().get();
        return new com.fasterxml.jackson.databind.ObjectMapper().readTree(frame).path("payload").path("response");
    }

    private static void push(WebSocket socket, String topic, String event, String ref, String payload) {
        // payload is inserted verbatim, so it must already be a JSON value. topic, event and ref
        // are quoted here.
        socket.send("{\"topic\":\"" + topic + "\",\"event\":\"" + event + "\",\"ref\":\"" + ref + "\",\"payload\":" + payload + "}");
    }

    /**
     * Another user sends a file to the room as a client does: an upload link, the upload, then
     * the file message.
     */
    void sendFileAs(String login, String roomId, String name, String type, byte[] content) throws Exception {
        List<String> frames = new CopyOnWriteArrayList<>();
        WebSocket socket = peer(login, frames);
        // refs count up from 1 on each socket, and reply looks replies up by that ref.
        push(socket, GridServer.ROOM, "phx_join", "1", "{\"chat_id\":\"" + roomId + "\",\"version\":\"3.0\"}");
        push(socket, GridServer.ROOM, "file:get_upload_link", "2", "{}");
        // The reply holds an id for the file and a link whose parts form the upload URL.
        com.fasterxml.jackson.databind.JsonNode link = reply(frames, "2");
        String id = link.path("id").asText();
        com.fasterxml.jackson.databind.JsonNode l = link.path("link");
        okhttp3.RequestBody body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("file", name, okhttp3.RequestBody.create(okhttp3.MediaType.parse(type), content)).build();
        // The URL is protocol, address, port, path and token joined with no separators added. The
        // response is closed straight away and its body is not read.
        new OkHttpClient().newCall(new Request.Builder().url(l.path("protocol").asText() + l.path("address").asText()
                + l.path("port").asText() + l.path("path").asText() + l.path("token").asText()).post(body).build()).execute().close();
        // file:add is pushed with the upload id before the file message that names that id as
        // file_service_id.
        push(socket, GridServer.ROOM, "file:add", "3", "{\"id\":\"" + id + "\"}");
        // size is the byte count of content, and the message text is empty.
        push(socket, GridServer.ROOM, "chat:send", "4", "{\"to\":\"*\",\"history\":true,\"content\":{\"type\":\"message\",\"data\":{\"local_id\":\""
                + java.util.UUID.randomUUID() + "\",\"message_type\":\"file\",\"message_data\":{\"file_service_id\":\"" + id + "\",\"size\":"
                + content.length + ",\"type\":\"" + type + "\",\"filename\":\"" + name + "\",\"text\":\"\"}}}}");
        // Waiting for the reply to the send means the server has answered the file message before
        // the socket closes. Replies to refs 1 and 3 are not waited for.
        reply(frames, "4");
        socket.close(1000, "done");
    }

    /** The room's history as the chat server hands it to another member (the raw reply). */
    String historyAs(String login, String roomId) throws Exception {
        List<String> frames = new CopyOnWriteArrayList<>();
        WebSocket socket = peer(login, frames);
        push(socket, GridServer.ROOM, "phx_join", "1", "{\"chat_id\":\"" + roomId + "\",\"version\":\"3.0\"}");
        // Asks for up to 20 messages with no anchor message and older false, and returns the
        // response node as raw JSON text.
        push(socket, GridServer.ROOM, "chat:history", "2", "{\"limit\":20,\"message_id\":null,\"older\":false}");
        String history = reply(frames, "2").toString();
        socket.close(1000, "done");
        return history;
    }

    /** Another user creates a group with these members; returns its id. */
    String createGroupAs(String login, String... memberIds) throws Exception {
        List<String> frames = new CopyOnWriteArrayList<>();
        WebSocket socket = peer(login, frames);
        push(socket, GridServer.MANAGE, "phx_join", "1", "{}");
        // The member ids become a JSON array. For example, ids u1 and u2 give ["u1","u2"].
        push(socket, GridServer.MANAGE, "create_meeting", "2", "{\"type\":\"private\",\"members\":[\"" + String.join("\",\"", memberIds) + "\"]}");
        // The meeting_id in the reply is the new room's id.
        String id = reply(frames, "2").path("meeting_id").asText();
        socket.close(1000, "done");
        return id;
    }

    /** Records what the chat room reports to the conversation screen. */
    static final class RecordingView implements ChatView {
        final List<String> opened = new CopyOnWriteArrayList<>();
        final List<List<SwyxChatMessage>> histories = new CopyOnWriteArrayList<>();
        final List<List<SwyxChatMessage>> olderPages = new CopyOnWriteArrayList<>();
        final List<SwyxChatMessage> added = new CopyOnWriteArrayList<>();
        final List<SwyxChatMessage> updated = new CopyOnWriteArrayList<>();
        final List<SwyxChatMessage> statusChanged = new CopyOnWriteArrayList<>();
        final List<String> errors = new CopyOnWriteArrayList<>();
        volatile boolean seen;

        /** The latest report of a message with this text that carries the server's id. */
        SwyxChatMessage withText(String text) {
            // Scans added and then updated and keeps the last match, so an update wins over the
            // addition it revises.
            SwyxChatMessage found = null;
            for (List<SwyxChatMessage> list : java.util.Arrays.asList(added, updated)) {
                for (SwyxChatMessage message : list) {
                    if (text.equals(message.getTextMessageData()) && message.getServerId() != null) {
                        found = message;
                    }
                }
            }
            return found;
        }

        /**
         * Returns the first update of that message that carries the flag, or null. serverId must
         * not be null.
         */
        SwyxChatMessage flagged(String serverId, String flag) {
            for (SwyxChatMessage message : updated) {
                if (serverId.equals(message.getServerId()) && message.getFlags().contains(flag)) {
                    return message;
                }
            }
            return null;
        }

        @Override public void onChatHistory(List<SwyxChatMessage> chatMessages) { histories.add(chatMessages); }
        @Override public void onChatHistoryOlder(List<SwyxChatMessage> chatMessages) { olderPages.add(chatMessages); }
        /**
         * Removals, closings and upload start and end are not recorded.
         */
        @Override public void onMessageRemoved(SwyxChatMessage removedMessage) { }
        @Override public void onMessageUpdated(SwyxChatMessage updatedMessage) { updated.add(updatedMessage); }
        @Override public void onMessageAdded(SwyxChatMessage addedMessage) { added.add(addedMessage); }
        @Override public void onMessageStatusUpdated(SwyxChatMessage statusMessage) { statusChanged.add(statusMessage); }
        @Override public void onChatOpened(String chatId) { opened.add(chatId); }
        @Override public void onChatClosed(String chatId) { }
        @Override public void onChatCreatedError(String chatId) { errors.add(chatId); }
        @Override public void onChatSetSeen() { seen = true; }
        @Override public void onUploadEnded() { }
        @Override public void onError(String error) { errors.add(error); }
        @Override public void onUploadStarted() { }
    }
}
