/*
 * Drives a logged-in chat between alice and bob from end to end. Setup opens a room with bob, and
 * each test acts through the MessageSender or ChatFacade, then polls the recording view or the
 * facade's room state until the server's answer shows up. Bob's side is played by the harness over
 * a separate WebSocket. The last test leaves the chat aside and checks the media helper against a
 * content stream that fails part way.
 */
package com.tallerex.mobile2019.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.tallerex.mobile2019.chat.room.message.MessageSender;
import com.tallerex.mobile2019.chat.room2.SwyxChatMessage;
import com.tallerex.mobile2019.media2.MediaFileHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/**
 * The conversation with a contact, through ChatFacade and its MessageSender as the conversation
 * screen drives them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SwyxGridApplication.class)
public class ChatConversationTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own harness and view and no
     * state carries over.
     */
    private final ChatHarness harness = new ChatHarness();
    private final ChatHarness.RecordingView view = new ChatHarness.RecordingView();
    private ChatFacade chat;
    private MessageSender sender;
    /**
     * A single-element list holding bob's chat user id, since openChatRoom takes a member list. It
     * is reused when the room is reopened.
     */
    private List<String> bob;
    /**
     * The id that open returned for the room with bob. Setup passes null as the room id, so the
     * facade picks or creates the room.
     */
    private String room;

    @Before
    public void openChatWithBob() throws Exception {
        // start must run before login and open, because open uses the facade the harness stores
        // here.
        chat = harness.start(RuntimeEnvironment.getApplication());
        harness.login(chat, harness.bus, "alice");
        bob = Collections.singletonList(harness.user("bob"));
        room = harness.open(bob, null, view);
        sender = chat.getMessageSender();
    }

    @After
    public void stop() {
        harness.stop();
    }

    /**
     * Sends a text and waits for a report of it that carries a server id, so the returned message
     * can be edited, deleted or matched by server id.
     */
    private SwyxChatMessage send(String text) {
        sender.sendMessage(text);
        // withText skips messages without a server id, so a local echo that arrives before the
        // server confirms does not end the wait.
        ChatHarness.await("sent " + text, () -> view.withText(text) != null);
        return view.withText(text);
    }

    @Test
    public void sendAndReceive() {
        assertEquals(SwyxChatMessage.MessageDirection.OUTGOING, send("hello bob").getDirection());

        // The harness sends as bob over its own socket, and delivery is asynchronous, hence the
        // await below.
        harness.sendAs("bob", room, "hi alice");

        ChatHarness.await("bob's message", () -> view.withText("hi alice") != null);
        assertEquals(SwyxChatMessage.MessageDirection.INCOMING, view.withText("hi alice").getDirection());
    }

    @Test
    public void editAndDeleteOwnMessage() {
        SwyxChatMessage mine = send("typo");

        sender.editMessage(mine, "fixed");
        // The edit is reported through onMessageUpdated with an "edited" flag. The wait needs both
        // the flag and the new text, so an update that still carries "typo" keeps waiting.
        ChatHarness.await("edited", () -> view.flagged(mine.getServerId(), "edited") != null
                && "fixed".equals(view.flagged(mine.getServerId(), "edited").getTextMessageData()));

        sender.deleteMessage(mine.getServerId());
        ChatHarness.await("deleted", () -> view.flagged(mine.getServerId(), "deleted") != null);
    }

    @Test
    public void markReadClearsUnreadCount() {
        harness.sendAs("bob", room, "are you there?");
        ChatHarness.await("bob's message", () -> view.withText("are you there?") != null);
        // Waits until the incoming message is counted before marking it read, so the later drop to
        // 0 comes from setMessageRead and not from a count that never rose.
        ChatHarness.await("unread counted", () -> chat.getChatRoomById(room).getUnreadCount() == 1);

        sender.setMessageRead(view.withText("are you there?").getServerId());

        ChatHarness.await("seen", () -> view.seen);
        ChatHarness.await("unread cleared", () -> chat.getChatRoomById(room).getUnreadCount() == 0);
    }

    @Test
    public void historyAndOlderPagesOnReopen() {
        send("first");
        send("second");
        // Closing first makes the reopen below fetch the history again into a fresh view.
        chat.closeChatRoom(room);

        ChatHarness.RecordingView reopened = new ChatHarness.RecordingView();
        // This time the known room id is passed, so the same room is reopened.
        harness.open(bob, room, reopened);
        ChatHarness.await("history", () -> !reopened.histories.isEmpty());
        // Takes the newest history report, since the view keeps every history it is given.
        List<SwyxChatMessage> history = reopened.histories.get(reopened.histories.size() - 1);
        SwyxChatMessage last = history.get(history.size() - 1);
        assertEquals("second", last.getTextMessageData());

        // Older messages are asked for relative to the last shown message, and "first" is expected
        // as the last entry of the first page received.
        chat.getMessageSender().getOlderMessages(last);
        ChatHarness.await("older page", () -> !reopened.olderPages.isEmpty());
        assertEquals("first", reopened.olderPages.get(0).get(reopened.olderPages.get(0).size() - 1).getTextMessageData());
    }

    @Test
    public void sendAndOpenFileAttachment() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        byte[] content = "meeting at ten".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), content);
        // Single-element arrays let the anonymous listeners, which can only capture effectively
        // final locals, hand the file back.
        final File[] uploaded = new File[1];

        sender.sendFileMessage(file.getAbsolutePath(), "text/plain", new ChatTransferListener() {
            @Override
            public void onUploadProgress(SwyxChatMessage chatMessage, int progress) {
            }

            @Override
            public void onFileUploaded(SwyxChatMessage chatMessage, String token, File f) {
                uploaded[0] = f;
            }

            @Override
            public void onTextSaved(SwyxChatMessage chatMessage, String text) {
                view.errors.add(text);
            }
        });
        // A file message is found by its text, which here is the file name. The wait needs both
        // the upload callback and the listed message.
        ChatHarness.await("file sent", () -> uploaded[0] != null && view.withText("notes.txt") != null);
        SwyxChatMessage message = view.withText("notes.txt");
        assertTrue(message.isFile());

        final File[] opened = new File[1];
        chat.getMessageFile(message, new ChatAttachmentListener() {
            @Override
            public void onProgressChanged(SwyxChatMessage chatMessage, int progress) {
            }

            @Override
            public void onFileDownloaded(SwyxChatMessage chatMessage, String token, File f) {
                opened[0] = f;
            }

            @Override
            public void onTextSent(SwyxChatMessage chatMessage, String text) {
                view.errors.add(text);
            }
        });
        ChatHarness.await("file opened", () -> opened[0] != null);
        assertNotNull(opened[0]);
        // The downloaded file must hold exactly the bytes written above, "meeting at ten" in
        // UTF-8.
        assertArrayEquals(content, Files.readAllBytes(opened[0].toPath()));
    }

    @Test
    public void pickedFileWhoseReadFailsGivesNoAttachment() {
        Uri picked = Uri.parse("content://downloads/notes.txt");
        // Returns ten 'x' bytes and then throws, like a provider that breaks off in the middle of
        // a read.
        InputStream breaksOff = new InputStream() {
            private int sent;

            @Override
            public int read() throws IOException {
                if (sent++ < 10) {
                    return 'x';
                }
                throw new IOException("provider went away");
            }
        };
        // Robolectric's content resolver shadow serves this stream for the picked URI.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, breaksOff);

        // A read that fails part way must give an empty path, not a path to a file holding the ten
        // bytes read so far.
        assertEquals("", new MediaFileHelper().getFilePathFromIntent(RuntimeEnvironment.getApplication(),
                new Intent().setData(picked)));
    }
}
