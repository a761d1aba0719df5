/*
 * Exercises one direct chat between alice, the SDK user, and bob, a peer that speaks raw channel
 * messages to the stub grid server. setUp creates the chat and joins bob's room, connects alice
 * and subscribes a listener, but leaves opening to each test, so a test can send messages before
 * or after open(). The listener records opened ids, history lists and every added or updated
 * message keyed by local id. Each test drives ChatRoomManager and waits for bob's matching event,
 * or drives bob and waits for alice's callbacks. The last test goes to the message store directly.
 */
package io.summa.coligo.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.summa.coligo.grid.chat.ChatDeleteMessageCallback;
import io.summa.coligo.grid.chat.ChatMessage;
import io.summa.coligo.grid.chat.client.ChatMessageProvider;
import io.summa.coligo.grid.chatroom.ChatRoomAdapterListener;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.phoenix.Channel;
import io.summa.stub.grid.GridServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

/** One open chat through ChatRoomManager: send, receive, edit, delete, history, mark seen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatMessagesTest {

    private final GridStandIn host = new GridStandIn();
    /**
     * seen is keyed by local id, so a message and its later updates share one entry; history holds
     * only the most recent list passed to onChatHistory.
     */
    private final Map<String, ChatMessage> seen = new ConcurrentHashMap<>();
    private final AtomicReference<List<ChatMessage>> history = new AtomicReference<>();
    private final AtomicReference<String> opened = new AtomicReference<>();
    private Peer bob;
    private Channel bobRoom;
    private String chatId;

    private final ChatRoomAdapterListener listener = new ChatRoomAdapterListener() {
        @Override
        public void onChatOpened(String id) {
            opened.set(id);
        }

        @Override
        public void onChatHistory(List<ChatMessage> messages) {
            history.set(new ArrayList<>(messages));
        }

        @Override
        public void onChatMessageAdded(ChatMessage message) {
            seen.put(message.getLocalId(), message);
        }

        @Override
        public void onChatMessageUpdated(ChatMessage message) {
            seen.put(message.getLocalId(), message);
        }
    };

    @Before
    public void setUp() throws Exception {
        host.start(RuntimeEnvironment.getApplication());
        host.server.addUser("alice", null, "Alice Smith", "201");
        host.server.addUser("bob", null, "Bob Jones", "202");
        bob = new Peer(host, "bob");
        Channel manage = bob.join(GridServer.MANAGE, null);
        ObjectNode create = JsonNodeFactory.instance.objectNode();
        create.put("type", "direct");
        create.putArray("members").add(host.server.userId("alice"));
        chatId = bob.call(manage, "create_meeting", create).get("meeting_id").asText();
        ObjectNode join = JsonNodeFactory.instance.objectNode();
        join.put("chat_id", chatId);
        join.put("version", "3.0");
        bobRoom = bob.join(GridServer.ROOM, join);
        host.connect("alice");
        // The chat is not opened here, which lets historyIsLoadedOnOpen have bob send messages
        // before alice opens it.
        host.grid.getChatRoomManager().subscribe(listener);
    }

    @After
    public void tearDown() {
        bob.close();
        host.stop();
    }

    private void open() throws Exception {
        host.grid.getChatRoomManager().openChat(chatId);
        GridStandIn.await("chat opened", () -> chatId.equals(opened.get()));
    }

    /**
     * Bob sends a text message addressed to "*" with history set, using a fresh local id, and
     * returns the id the server assigned so tests can find the same message on alice's side.
     */
    private String bobSays(String text) throws Exception {
        ObjectNode send = JsonNodeFactory.instance.objectNode();
        send.put("to", "*");
        send.put("history", true);
        ObjectNode data = send.putObject("content").put("type", "message").putObject("data");
        data.put("local_id", UUID.randomUUID().toString());
        data.put("message_type", "text");
        data.putObject("message_data").put("text", text);
        return bob.call(bobRoom, "chat:send", send).get("id").asText();
    }

    /** Alice's message with this text once the server has given it an id. */
    private ChatMessage alices(String text) throws Exception {
        // Polls seen for an entry with a server id and this text; entries still lacking a server
        // id are skipped, and if two messages share the text, whichever the map yields first wins.
        final AtomicReference<ChatMessage> found = new AtomicReference<>();
        GridStandIn.await("server id of " + text, () -> {
            for (ChatMessage message : seen.values()) {
                if (message.getServerId() != null && message.getChatMessageData() != null
                        && text.equals(message.getChatMessageData().getText())) {
                    found.set(message);
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    @Test
    public void sentMessageReachesTheOtherMember() throws Exception {
        open();
        host.grid.getChatRoomManager().sendMessage("Hello Bob");
        // Bob's event is matched on the raw JSON containing the text, and its from field must be
        // alice's server user id.
        JsonNode message = bob.awaitEvent("chat:message", m -> m.toString().contains("Hello Bob"));
        assertEquals(host.server.userId("alice"), message.get("from").asText());
        assertEquals("text", message.path("content").path("data").path("message_type").asText());
    }

    @Test
    public void receivedMessageIsAnnounced() throws Exception {
        open();
        String id = bobSays("Hi Alice");
        // The entry is found by the server id bob got back, and the wait ends only once that
        // entry's text is "Hi Alice".
        GridStandIn.await("received", () -> {
            for (ChatMessage message : seen.values()) {
                if (id.equals(message.getServerId())) {
                    return "Hi Alice".equals(message.getChatMessageData().getText());
                }
            }
            return false;
        });
    }

    @Test
    public void historyIsLoadedOnOpen() throws Exception {
        bobSays("one");
        bobSays("two");
        bobSays("three");
        open();
        // Three messages sent before open must come back as one history of three, oldest first:
        // index 0 is "one" and index 2 is "three".
        GridStandIn.await("history", () -> history.get() != null && history.get().size() == 3);
        assertEquals("one", history.get().get(0).getChatMessageData().getText());
        assertEquals("three", history.get().get(2).getChatMessageData().getText());
    }

    @Test
    public void editedMessageIsSentToTheOtherMember() throws Exception {
        open();
        host.grid.getChatRoomManager().sendMessage("Lunch at 12");
        ChatMessage mine = alices("Lunch at 12");
        host.grid.getChatRoomManager().sendEditedMessage(mine, "Lunch at 1");
        // The closing quote in the match keeps the original "Lunch at 12" from matching; the
        // edited event must keep the original server id and carry an edited flag.
        JsonNode edited = bob.awaitEvent("chat:message", m -> m.toString().contains("Lunch at 1\""));
        assertEquals(mine.getServerId(), edited.get("id").asText());
        assertTrue(edited.get("flags").toString().contains("edited"));
    }

    @Test
    public void deletedMessageLosesItsContent() throws Exception {
        open();
        host.grid.getChatRoomManager().sendMessage("oops");
        ChatMessage mine = alices("oops");
        final AtomicReference<String> result = new AtomicReference<>();
        host.grid.getChatRoomManager().deleteChatMessage(mine, new ChatDeleteMessageCallback() {
            @Override
            public void onSuccess(ChatMessage chatMessage) {
                result.set("ok");
            }

            @Override
            public void onError(ChatMessage chatMessage, GridError error) {
                result.set("error " + error);
            }
        });
        // The callback result is awaited first; then bob must see an event for the same id flagged
        // deleted whose data has no message_data.
        GridStandIn.await("deleted", () -> result.get() != null);
        assertEquals("ok", result.get());
        JsonNode deleted = bob.awaitEvent("chat:message", m -> m.get("id").asText().equals(mine.getServerId())
                && m.get("flags").toString().contains("deleted"));
        assertFalse(deleted.path("content").path("data").has("message_data"));
    }

    @Test
    public void markingSeenTellsTheSender() throws Exception {
        open();
        String id = bobSays("read me");
        GridStandIn.await("received", () -> seen.values().stream().anyMatch(m -> id.equals(m.getServerId())));
        // setChatMessageSeen takes the server id, and bob must get a chat:message_status event for
        // that id with status seen.
        host.grid.getChatRoomManager().setChatMessageSeen(id);
        JsonNode status = bob.awaitEvent("chat:message_status", s -> id.equals(s.get("id").asText()));
        assertEquals("seen", status.get("status").asText());
    }

    @Test
    public void chatOfOthersCannotBeOpened() throws Exception {
        final AtomicReference<GridError> error = new AtomicReference<>();
        // A second listener is added next to the one from setUp, so opened still shows whether any
        // open was reported.
        host.grid.getChatRoomManager().subscribe(new ChatRoomAdapterListener() {
            @Override
            public void onChatError(GridError e) {
                error.set(e);
            }
        });
        // A freshly generated id names no chat created in setUp, so onChatError must fire and
        // opened must stay null.
        host.grid.getChatRoomManager().openChat(UUID.randomUUID().toString());
        GridStandIn.await("error", () -> error.get() != null);
        assertEquals(null, opened.get());
    }

    /**
     * Builds a minimal sent, incoming text message for the given room with a random local id and
     * no server id or text.
     */
    private static ChatMessage stored(String roomId) {
        ChatMessage message = new ChatMessage();
        message.setRoomId(roomId);
        message.setLocalId(UUID.randomUUID().toString());
        message.setMessageType("text");
        message.setStatus(ChatMessage.Status.SENT);
        message.setDirection(ChatMessage.Direction.INCOMING);
        return message;
    }

    @Test
    public void storedMessagesAreLoadedAndDeletedByTheirOwnRoom() throws Exception {
        // The database refuses the main thread.
        Executors.newSingleThreadExecutor().submit(() -> {
            ChatMessageProvider.INSTANCE.getChatMessagesLazy(chatId);
            // One message each for chatId and chatId + "-2" is synced; each room must then load
            // only its own, and deleting chatId's messages must leave the other room's message in
            // place.
            ChatMessageProvider.INSTANCE.syncChatMessages(
                    new CopyOnWriteArrayList<>(Arrays.asList(stored(chatId), stored(chatId + "-2"))));
            assertEquals(1, ChatMessageProvider.INSTANCE.getChatMessagesLazy(chatId).size());
            assertTrue(ChatMessageProvider.INSTANCE.deleteChatMessages(chatId));
            assertEquals(0, ChatMessageProvider.INSTANCE.getChatMessagesLazy(chatId).size());
            assertEquals(1, ChatMessageProvider.INSTANCE.getChatMessagesLazy(chatId + "-2").size());
            return null;
        }).get();
    }
}
