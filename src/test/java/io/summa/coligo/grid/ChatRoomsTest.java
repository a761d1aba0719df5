/*
 * Tests the chat list that ChatManager fills into a registered ChatRoomGroupedClient, and the
 * insert and delete operations of the chat list clients called directly. Each test starts host
 * with two users, alice and bob, and opens a Peer session as bob; tearDown closes that session
 * before host stops. Server-side chats are made through bob's calls on the manage channel
 * (create_meeting, add_member) and on a room channel (chat:send, chat:delete). The SDK is then
 * connected as alice, and the list is read through room(). The last two tests build
 * ChatRoomListFiltered objects by hand and use no connection.
 */
package io.summa.coligo.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.summa.coligo.grid.chatroom.CHAT_TYPE;
import io.summa.coligo.grid.chatroom.ChatRoom;
import io.summa.coligo.grid.chatroom.CreateRoomChatCallback;
import io.summa.coligo.grid.chatroom.client.ChatRoomDataClient;
import io.summa.coligo.grid.chatroom.client.ChatRoomGroupedClient;
import io.summa.coligo.grid.chatroom.client.ChatRoomListFiltered;
import io.summa.coligo.grid.chatroom.client.ChatRoomListFilteredClient;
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

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/** The chat list and creating a chat, through ChatManager and a registered chat list client. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatRoomsTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own host and
     * its own client.
     */
    private final GridStandIn host = new GridStandIn();
    /**
     * The client that room() searches; the connected tests register it with ChatManager before
     * host.connect.
     */
    private final ChatRoomGroupedClient client = new ChatRoomGroupedClient();
    private Peer bob;

    @Before
    public void setUp() throws Exception {
        host.start(RuntimeEnvironment.getApplication());
        host.server.addUser("alice", null, "Alice Smith", "201");
        host.server.addUser("bob", null, "Bob Jones", "202");
        // bob is opened only after both users exist on the server.
        bob = new Peer(host, "bob");
    }

    @After
    public void tearDown() {
        // The peer session is closed first, while the server it talks to is still running.
        bob.close();
        host.stop();
    }

    /**
     * Searches the client's current list by chat id and returns null when the id is absent. get()
     * is dereferenced without a null check, so wait conditions test client.get() != null first.
     */
    private ChatRoom room(String id) {
        for (Object room : client.get().getChatRooms()) {
            // Calling equals on the argument means a room whose chat id is null does not match and
            // throws nothing.
            if (id.equals(((ChatRoom) room).getChatId())) {
                return (ChatRoom) room;
            }
        }
        return null;
    }

    @Test
    public void chatsOfTheUserAreListed() throws Exception {
        // The meeting is created before alice connects, so the chat already exists when her SDK
        // first loads its list.
        Channel manage = bob.join(GridServer.MANAGE, null);
        ObjectNode create = JsonNodeFactory.instance.objectNode();
        create.put("type", "private");
        // Only alice is listed as a member, yet two active members are expected: bob, as creator,
        // plus alice.
        create.putArray("members").add(host.server.userId("alice"));
        create.putObject("meta").put("name", "Planning");
        // The meeting_id in the reply is the chat id that room() looks for.
        String chatId = bob.call(manage, "create_meeting", create).get("meeting_id").asText();

        host.grid.getChatManager().registerClient(client);
        host.connect("alice");
        GridStandIn.await("chat in list", () -> client.get() != null && room(chatId) != null);
        assertEquals("Planning", room(chatId).getChatName());
        assertEquals(2, room(chatId).getActiveMembers(false).size());
    }

    @Test
    public void chatWithADeletedLastMessageReachesANewMember() throws Exception {
        Channel manage = bob.join(GridServer.MANAGE, null);
        // The same create node is reused: the first call has no members, so quiet holds only bob.
        // members is put into the node before the second call, which makes planning include alice.
        ObjectNode create = JsonNodeFactory.instance.objectNode().put("type", "private");
        String quiet = bob.call(manage, "create_meeting", create).get("meeting_id").asText();
        // Room channel params carry the chat id of quiet and version 3.0.
        Channel chat = bob.join(GridServer.ROOM, JsonNodeFactory.instance.objectNode().put("chat_id", quiet).put("version", "3.0"));
        ObjectNode send = JsonNodeFactory.instance.objectNode();
        send.putObject("content").putObject("data").put("message_type", "text").putObject("message_data").put("text", "oops");
        String id = bob.call(chat, "chat:send", send).get("id").asText();
        // Deleting the only message sent leaves quiet with a deleted last message.
        bob.call(chat, "chat:delete", JsonNodeFactory.instance.objectNode().put("message_id", id));
        create.putArray("members").add(host.server.userId("alice"));
        String planning = bob.call(manage, "create_meeting", create).get("meeting_id").asText();
        host.grid.getChatManager().registerClient(client);
        host.connect("alice");
        // Waiting for planning shows that alice's list has loaded before she is added to quiet.
        // Adding her earlier would put quiet in the first load instead of making it arrive as a
        // new chat.
        GridStandIn.await("chat list", () -> client.get() != null && room(planning) != null);
        // alice is added by her server user id, which makes quiet newly visible to her.
        bob.call(manage, "add_member", JsonNodeFactory.instance.objectNode().put("meeting_id", quiet).put("user_id", host.server.userId("alice")));
        // The test passes once quiet appears in the list; no field of it is checked.
        GridStandIn.await("chat with a deleted last message", () -> room(quiet) != null);
    }

    @Test
    public void createdChatReachesBothMembers() throws Exception {
        // bob joins manage before alice creates the chat, so he is subscribed when the
        // meeting_diff for it is sent.
        Channel manage = bob.join(GridServer.MANAGE, null);
        host.grid.getChatManager().registerClient(client);
        host.connect("alice");
        // The callback sets this from an SDK thread, and AtomicReference makes the value visible
        // to the test thread. The error path stores text that starts with "error ", so the first
        // wait ends either way, and the list wait then finds no room with that id.
        final AtomicReference<String> created = new AtomicReference<>();
        host.grid.getChatManager().createGroupChat(CHAT_TYPE.PRIVATE,
                Collections.singletonList(host.server.userId("bob")), "Lunch", new CreateRoomChatCallback() {
                    @Override
                    public void onChatCreate(String groupId) {
                        created.set(groupId);
                    }

                    @Override
                    public void onChatCreatedError(GridError error) {
                        created.set("error " + error);
                    }
                });
        GridStandIn.await("created", () -> created.get() != null);
        // The SDK updates the list on its own thread, so the room is read in one wait.
        GridStandIn.await("chat in list", () -> room(created.get()) != null && "Lunch".equals(room(created.get()).getChatName()));
        // bob must receive a meeting_diff whose added part contains the new chat id.
        bob.awaitEvent("meeting_diff", p -> p.path("added").toString().contains(created.get()));
        assertTrue(manage.canPush());
    }

    @Test
    public void clientsCanDeleteTheirOwnList() {
        // Both client kinds run the same steps, so each has to empty its list the same way.
        for (ChatRoomDataClient owner : new ChatRoomDataClient[]{new ChatRoomListFilteredClient(), new ChatRoomGroupedClient()}) {
            ChatRoomListFiltered rooms = new ChatRoomListFiltered();
            for (String id : new String[]{"a", "b", "c"}) {
                ChatRoom room = new ChatRoom();
                room.setFieldValue(ChatRoom.CHAT_FIELDS_CHAT_ID, id);
                rooms.addChat(room);
            }
            owner.insert(rooms, false);
            // Passing get() gives delete the client's own list as its argument, so delete removes
            // from the same collection it is given; the list must end empty.
            owner.delete(owner.get());
            assertTrue(owner.get().getChatRooms().isEmpty());
        }
    }

    @Test
    public void appendIntoAFreshFilteredClientKeepsTheChats() {
        ChatRoomListFilteredClient owner = new ChatRoomListFilteredClient();
        ChatRoomListFiltered rooms = new ChatRoomListFiltered();
        for (String id : new String[]{"a", "b"}) {
            ChatRoom room = new ChatRoom();
            room.setFieldValue(ChatRoom.CHAT_FIELDS_CHAT_ID, id);
            rooms.addChat(room);
        }
        // true is passed to a client that holds no list yet; both chats must still be there
        // afterwards, so obtain() reports 2.
        owner.insert(rooms, true);
        assertEquals(2, owner.obtain().getChatRooms().size());
    }
}
