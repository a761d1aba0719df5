/*
 * Exercises file transfer in a direct chat between the SDK user alice and bob, a peer driven over
 * raw channel calls against the stub grid server. setUp creates the chat as bob, joins bob to its
 * room, connects alice, subscribes a listener and opens the chat, waiting until onChatOpened
 * reports its id. One test sends a file through ChatRoomManager and checks the announcement bob
 * receives. Another closes the chat first and expects an error code. The last uploads a file over
 * HTTP as bob, announces it, and downloads it through the SDK, comparing the bytes.
 */
package io.summa.coligo.grid;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.summa.coligo.grid.chat.ChatFileTransferCallback;
import io.summa.coligo.grid.chat.ChatMessage;
import io.summa.coligo.grid.chatroom.ChatRoomAdapterListener;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.phoenix.Channel;
import io.summa.stub.grid.GridServer;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/** Files in a chat: sending one as the SDK does, and downloading one a member uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatFilesTest {

    /**
     * received maps server ids to the latest message reported for them, and opened holds the last
     * chat id reported opened; both are filled by listener callbacks and read inside polling
     * conditions, so they use concurrent holders.
     */
    private final GridStandIn host = new GridStandIn();
    private final Map<String, ChatMessage> received = new ConcurrentHashMap<>();
    private final AtomicReference<String> opened = new AtomicReference<>();
    private Peer bob;
    private Channel bobRoom;

    @Before
    public void setUp() throws Exception {
        host.start(RuntimeEnvironment.getApplication());
        // Both users exist on the stub server; bob is driven directly as a Peer, while alice is
        // the SDK user connected below.
        host.server.addUser("alice", null, "Alice Smith", "201");
        host.server.addUser("bob", null, "Bob Jones", "202");
        bob = new Peer(host, "bob");
        Channel manage = bob.join(GridServer.MANAGE, null);
        ObjectNode create = JsonNodeFactory.instance.objectNode();
        create.put("type", "direct");
        create.putArray("members").add(host.server.userId("alice"));
        // Bob creates a direct meeting with alice as member on the manage channel, and the
        // returned meeting_id is then used as chat_id to join the room channel.
        String chatId = bob.call(manage, "create_meeting", create).get("meeting_id").asText();
        ObjectNode join = JsonNodeFactory.instance.objectNode();
        join.put("chat_id", chatId);
        bobRoom = bob.join(GridServer.ROOM, join);
        host.connect("alice");
        // The listener is subscribed before openChat, so onChatOpened cannot fire before anyone is
        // listening.
        host.grid.getChatRoomManager().subscribe(new ChatRoomAdapterListener() {
            @Override
            public void onChatOpened(String id) {
                opened.set(id);
            }

            @Override
            public void onChatMessageAdded(ChatMessage message) {
                // Messages without a server id are skipped, and an update for an id already stored
                // replaces the earlier entry.
                if (message.getServerId() != null) {
                    received.put(message.getServerId(), message);
                }
            }

            @Override
            public void onChatMessageUpdated(ChatMessage message) {
                onChatMessageAdded(message);
            }
        });
        host.grid.getChatRoomManager().openChat(chatId);
        GridStandIn.await("chat opened", () -> chatId.equals(opened.get()));
    }

    @After
    public void tearDown() {
        bob.close();
        host.stop();
    }

    @Test
    public void sentFileIsAnnouncedWithItsDetails() throws Exception {
        File local = File.createTempFile("report", ".txt");
        Files.write(local.toPath(), "quarterly numbers".getBytes(StandardCharsets.UTF_8));
        final AtomicReference<String> result = new AtomicReference<>();
        // sendFileMessage takes path, MIME type and display name; either callback sets result,
        // which ends the wait below.
        host.grid.getChatRoomManager().sendFileMessage(local.getAbsolutePath(), "text/plain", "report.txt", new ChatFileTransferCallback() {
            @Override
            public void onProgress(ChatMessage chatMessage, int progress) {
            }

            @Override
            public void onSuccess(ChatMessage chatMessage, String filename, File file) {
                result.set("ok");
            }

            @Override
            public void onError(ChatMessage chatMessage, GridError error) {
                result.set("error " + error);
            }
        });
        GridStandIn.await("sent", () -> result.get() != null);
        assertEquals("ok", result.get());
        // Bob must receive a chat:message of type file that announces the display name, the MIME
        // type, the local file's byte length and a non-empty file_service_id.
        JsonNode message = bob.awaitEvent("chat:message", m -> "file".equals(m.path("content").path("data").path("message_type").asText()));
        JsonNode data = message.path("content").path("data").path("message_data");
        assertEquals("report.txt", data.path("filename").asText());
        assertEquals("text/plain", data.path("type").asText());
        assertEquals(local.length(), data.path("size").asLong());
        assertEquals(false, data.path("file_service_id").asText("").isEmpty());
    }

    @Test
    public void fileSentWithNoChatOpenReportsAnError() throws Exception {
        // The chat opened in setUp is closed before sending, and the send must then end in onError
        // with error code 11312.
        host.grid.getChatRoomManager().closeChat(opened.get());
        File local = File.createTempFile("report", ".txt");
        Files.write(local.toPath(), "quarterly numbers".getBytes(StandardCharsets.UTF_8));
        final AtomicReference<GridError> failed = new AtomicReference<>();
        host.grid.getChatRoomManager().sendFileMessage(local.getAbsolutePath(), "text/plain", "report.txt", new ChatFileTransferCallback() {
            @Override
            public void onProgress(ChatMessage chatMessage, int progress) {
            }

            @Override
            public void onSuccess(ChatMessage chatMessage, String filename, File file) {
            }

            @Override
            public void onError(ChatMessage chatMessage, GridError error) {
                failed.set(error);
            }
        });
        GridStandIn.await("error", () -> failed.get() != null);
        assertEquals("11312", failed.get().getErrorCode());
    }

    @Test
    public void uploadedFileCanBeDownloaded() throws Exception {
        // The upload URL is the link's protocol, address, port, path and token fields joined in
        // that order, with no separators added.
        JsonNode link = bob.call(bobRoom, "file:get_upload_link", JsonNodeFactory.instance.objectNode());
        String url = link.path("link").path("protocol").asText() + link.path("link").path("address").asText()
                + link.path("link").path("port").asText() + link.path("link").path("path").asText()
                + link.path("link").path("token").asText();
        byte[] content = "minutes of the meeting".getBytes(StandardCharsets.UTF_8);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "minutes.txt", RequestBody.create(MediaType.parse("text/plain"), content)).build();
        // The upload goes through OkHttp as a multipart form field named file, outside the SDK,
        // and must be answered with status 200.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            assertEquals(200, response.code());
        }
        String fileId = link.path("id").asText();
        ObjectNode add = JsonNodeFactory.instance.objectNode();
        add.put("id", fileId);
        // The uploaded id is added to the room with file:add before the chat message that refers
        // to it is sent.
        bob.call(bobRoom, "file:add", add);
        ObjectNode send = JsonNodeFactory.instance.objectNode();
        // The message has the same shape as the announcement checked in the first test: type file
        // with file_service_id, size, MIME type, filename and empty text.
        ObjectNode data = send.putObject("content").put("type", "message").putObject("data");
        data.put("local_id", UUID.randomUUID().toString());
        data.put("message_type", "file");
        ObjectNode messageData = data.putObject("message_data");
        messageData.put("file_service_id", fileId);
        messageData.put("size", content.length);
        messageData.put("type", "text/plain");
        messageData.put("filename", "minutes.txt");
        messageData.put("text", "");
        String messageId = bob.call(bobRoom, "chat:send", send).get("id").asText();
        // Waits until alice's listener has stored the message under the id the server returned to
        // bob, so downloadFile receives the SDK's own ChatMessage.
        GridStandIn.await("file message", () -> received.containsKey(messageId));

        final AtomicReference<File> downloaded = new AtomicReference<>();
        final AtomicReference<GridError> failed = new AtomicReference<>();
        host.grid.getChatRoomManager().downloadFile(received.get(messageId), new ChatFileTransferCallback() {
            @Override
            public void onProgress(ChatMessage chatMessage, int progress) {
            }

            @Override
            public void onSuccess(ChatMessage chatMessage, String filename, File file) {
                downloaded.set(file);
            }

            @Override
            public void onError(ChatMessage chatMessage, GridError error) {
                failed.set(error);
            }
        });
        // Either callback ends the wait; failed is asserted null first, so a download error fails
        // there instead of as a null file below.
        GridStandIn.await("download", () -> downloaded.get() != null || failed.get() != null);
        assertEquals(null, failed.get());
        // The downloaded file must hold exactly the uploaded bytes, decoded as UTF-8.
        assertEquals("minutes of the meeting", new String(Files.readAllBytes(downloaded.get().toPath()), StandardCharsets.UTF_8));
    }
}
