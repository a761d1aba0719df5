/*
 * Robolectric tests of the app's chat push handling, each run against the ChatTestApp instance and
 * its harness. Every test signs "alice" in through the harness, opens a chat with the harness and
 * closes it, then feeds a Firebase message to SwyxFirebaseMessagingService on a thread of its own.
 * It reads back the notification tagged with the chat id through the shared helpers pushed and
 * shown. The reply test then fills the notification action's RemoteInput, fires its PendingIntent,
 * and runs BackgroundMessagingService.onHandleWork by reflection on a worker thread. The third
 * test nulls the providers' in-memory lists by reflection, so the pushes meet only what is stored
 * on disk.
 */
package com.tallerex.mobile2019.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import androidx.core.app.RemoteInput;

import com.tallerex.mobile2019.chat.room2.SwyxChatMessage;
import com.tallerex.mobile2019.service.push.SwyxFirebaseMessagingService;

import com.google.firebase.messaging.RemoteMessage;

import io.summa.coligo.grid.chatroom.BackgroundMessagingService;
import io.summa.coligo.grid.chatroom.ChatRoom;
import io.summa.coligo.grid.chatroom.ChatRoomProvider;
import io.summa.coligo.grid.database.DataManager;
import io.summa.coligo.grid.roster.RosterProvider;
import io.summa.coligo.grid.roster.RosterUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;

/**
 * Chat notifications: a direct chat's shows the message, a group chat's names the sender, also
 * before the app has loaded its stored chats and contacts. Quick reply from one: the app's
 * receiver hands the typed text to the chat, the queued background job sends it, and the
 * notification shows the reply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatTestApp.class)
public class ChatQuickReplyTest {

    private ChatTestApp app() {
        return (ChatTestApp) RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        // Runs after each test; Robolectric creates a new application per test, so each test works
        // with a harness that ChatTestApp.onCreate started.
        app().harness.stop();
    }

    @Test
    public void replyIsSentAndShownInTheNotification() throws Exception {
        ChatTestApp app = app();
        ChatHarness harness = app.harness;
        // The harness gets the app component's own chat facade, and later calls such as
        // closeChatRoom, getChatRoomById and updateChatName go through this field, so set it
        // before login.
        harness.facade = app.getAppComponent().getChatFacade();
        harness.login(harness.facade, app.getAppComponent().getEventBus(), "alice");
        // The one-element list is both the member list for open and, through get(0), the sender id
        // put into the push.
        List<String> bob = Collections.singletonList(harness.user("bob"));
        String room = harness.open(bob, null, new ChatHarness.RecordingView());
        harness.facade.closeChatRoom(room);

        // A chat push from Bob posts the chat notification; the user types a reply into its action.
        Notification posted = pushed(room, bob.get(0), "coming?");
        // For a direct chat the first MessagingStyle message is the bare text, with no sender
        // prefix as in the group test.
        assertEquals("coming?", shown(posted));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The test takes action 0 as the reply action, and its first RemoteInput's result key as
        // the slot for the typed text.
        NotificationCompat.Action action = NotificationCompat.getAction(posted, 0);
        Intent typed = new Intent();
        Bundle text = new Bundle();
        text.putCharSequence(action.getRemoteInputs()[0].getResultKey(), "on my way");
        // addResultsToIntent stores the bundle in the form that RemoteInput.getResultsFromIntent
        // reads back from the intent.
        RemoteInput.addResultsToIntent(action.getRemoteInputs(), typed, text);
        // send merges the typed intent into the PendingIntent's own intent as the system does on a
        // reply, and idling the main looper delivers the broadcast it causes.
        action.getActionIntent().send(app, 0, typed);
        shadowOf(Looper.getMainLooper()).idle();

        // What the job scheduler does with the queued work: run it off the main thread.
        assertNotNull("reply queued", app.getSystemService(JobScheduler.class).getPendingJob(1000));
        Intent work = new Intent().putExtra("chat_id_param", room).putExtra("message_param", "on my way");
        BackgroundMessagingService service = Robolectric.buildService(BackgroundMessagingService.class).create().get();
        // onHandleWork is not reachable from the test, so reflection opens it with setAccessible.
        Method handleWork = BackgroundMessagingService.class.getDeclaredMethod("onHandleWork", Intent.class);
        handleWork.setAccessible(true);
        // The job runs on its own thread, as the comment above describes, so the main thread stays
        // with the test while it polls.
        Thread job = new Thread(() -> {
            try {
                handleWork.invoke(service, work);
            } catch (ReflectiveOperationException e) {
                // A failure here ends only the worker thread; the test sees it only through the
                // checks that follow.
                throw new IllegalStateException(e);
            }
        });
        job.start();
        // Polls until the worker thread has ended, so the send has been tried before the
        // notification is checked.
        ChatHarness.await("reply job", () -> !job.isAlive());

        // The notification id is read from the first active notification, then looked up together
        // with the room id as tag, the same tag pushed filters on.
        int id = shadowOf(notifications).getActiveNotifications()[0].getId();
        // Polls because the notification may be updated later; the first MessagingStyle message
        // must turn into the reply text.
        ChatHarness.await("reply notification", () -> "on my way".contentEquals(NotificationCompat.MessagingStyle
                .extractMessagingStyleFromNotification(shadowOf(notifications).getNotification(room, id)).getMessages().get(0).getText()));

        // A fresh view for the reopened room; each history it records is one list, and the last
        // one is the newest.
        ChatHarness.RecordingView view = new ChatHarness.RecordingView();
        harness.open(bob, room, view);
        ChatHarness.await("history", () -> !view.histories.isEmpty());
        boolean found = false;
        // Scans only the newest history, and |= keeps found true once any message carries the
        // reply text.
        for (SwyxChatMessage message : view.histories.get(view.histories.size() - 1)) {
            found |= "on my way".equals(message.getTextMessageData());
        }
        assertTrue(found);
    }

    @Test
    public void groupChatNotificationNamesTheSender() throws Exception {
        ChatHarness harness = app().harness;
        harness.facade = app().getAppComponent().getChatFacade();
        harness.login(harness.facade, app().getAppComponent().getEventBus(), "alice");
        String bob = harness.user("bob");
        // Two other members make this a group chat, unlike the single-member list in the reply
        // test.
        String team = harness.open(Arrays.asList(bob, harness.user("cy")), null, new ChatHarness.RecordingView());
        harness.facade.closeChatRoom(team);
        harness.sendAs("bob", team, "lunch?");
        // Waits until the in-memory chat list shows bob as the last sender before the push, so the
        // notification has a name to show.
        ChatHarness.await("last message from bob", () -> ChatRoomProvider.INSTANCE.get().getChatRooms().stream()
                .anyMatch(r -> team.equals(r.getChatId()) && bob.equals(r.getLastMessageFrom())));
        // In a group the shown text is the sender's name in capitals, then " > ", then the
        // message, e.g. "BOB > lunch?".
        assertEquals("BOB > lunch?", shown(pushed(team, bob, "lunch?")));

        // A group with a name is a group too: each message in a row names its sender.
        String lunch = harness.open(Arrays.asList(bob, harness.user("dan")), null, new ChatHarness.RecordingView());
        harness.facade.closeChatRoom(lunch);
        // The rename makes this a named group; the checks below expect the name not to replace the
        // sender prefix.
        harness.facade.updateChatName(lunch, "Lunch");
        // Two messages in a row: each push must again produce the "BOB > " prefix, not only the
        // first.
        for (String text : Arrays.asList("Pizza at 12?", "Better half past twelve")) {
            harness.sendAs("bob", lunch, text);
            // The lambda captures this round's text, so each round waits until the list shows the
            // chat name and this very message as the last one.
            ChatHarness.await("last message in Lunch", () -> ChatRoomProvider.INSTANCE.get().getChatRooms().stream()
                    .anyMatch(r -> lunch.equals(r.getChatId()) && "Lunch".equals(r.getChatName()) && text.equals(r.getLastMessageText())));
            assertEquals("BOB > " + text, shown(pushed(lunch, bob, text)));
        }
    }

    @Test
    public void pushBeforeTheChatsAreLoadedNamesTheChat() throws Exception {
        ChatHarness harness = app().harness;
        harness.facade = app().getAppComponent().getChatFacade();
        harness.login(harness.facade, app().getAppComponent().getEventBus(), "alice");
        String bob = harness.user("bob");
        String room = harness.open(Collections.singletonList(bob), null, new ChatHarness.RecordingView());
        harness.facade.closeChatRoom(room);
        String dan = harness.user("dan");
        String lunch = harness.open(Arrays.asList(bob, dan), null, new ChatHarness.RecordingView());
        harness.facade.closeChatRoom(lunch);
        harness.facade.updateChatName(lunch, "Lunch");
        // After this message the stored record of Lunch must carry bob as last sender before the
        // process is simulated as new.
        harness.sendAs("bob", lunch, "Pizza at 12?");
        // Stored, as the new process reads it.
        ChatHarness.await("last message in Lunch", () -> stored().stream()
                .anyMatch(r -> lunch.equals(r.getChatId()) && "Lunch".equals(r.getChatName()) && bob.equals(r.getLastMessageFrom())));
        // Both contacts must be in the roster provider, so the name lookup later can only have
        // come from what is stored.
        ChatHarness.await("bob and dan stored in the roster", () -> RosterProvider.INSTANCE.get() != null
                && RosterProvider.INSTANCE.get().getUsers().stream().filter(u -> bob.equals(u.getFieldValue(RosterUser.ID))
                        || dan.equals(u.getFieldValue(RosterUser.ID))).count() == 2);

        // The push starts the app's process anew: its chats and contacts are stored, none loaded yet.
        forget(ChatRoomProvider.INSTANCE.getDefaultDataClient(), "chatRoomList");
        forget(RosterProvider.INSTANCE.getDefaultDataClient(), "mRoster");
        // The direct chat push must still name the sender, read here from the first message's
        // Person.
        Notification posted = pushed(room, bob, "coming?");
        // trim drops any spaces around the name before it is compared with "BOB".
        assertEquals("BOB", NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(posted).getMessages().get(0).getPerson().getName().toString().trim());
        // Cleared again because the previous push may have filled the in-memory lists back from
        // storage.
        forget(ChatRoomProvider.INSTANCE.getDefaultDataClient(), "chatRoomList");
        forget(RosterProvider.INSTANCE.getDefaultDataClient(), "mRoster");
        // The group push in the same cold state must still give the sender prefix.
        assertEquals("BOB > Pizza at 12?", shown(pushed(lunch, bob, "Pizza at 12?")));
    }

    /** The chats as stored, read off the main thread as the app reads them. */
    private static List<ChatRoom> stored() {
        // Each stored record is turned into a fresh ChatRoom by populateWithData; the FutureTask
        // runs on a new thread, and get blocks the test until the read has ended.
        FutureTask<List<ChatRoom>> read = new FutureTask<>(() -> DataManager.FILESYSTEM.select(ChatRoom.CHAT_DB_NAME).stream()
                .map(dto -> { ChatRoom r = new ChatRoom(); r.populateWithData(dto); return r; }).collect(Collectors.toList()));
        new Thread(read).start();
        try {
            return read.get();
        } catch (Exception e) {
            // Any failure of the read, including one thrown by the task, fails the test as an
            // AssertionError.
            throw new AssertionError(e);
        }
    }

    /**
     * getDeclaredField finds only fields declared on the client's runtime class itself, not
     * inherited ones; an unknown name throws NoSuchFieldException out of the test.
     */
    private static void forget(Object client, String cache) throws ReflectiveOperationException {
        Field field = client.getClass().getDeclaredField(cache);
        field.setAccessible(true);
        field.set(client, null);
    }

    /** A chat push from the sender, as the app receives it; returns the chat's notification. */
    private Notification pushed(String room, String from, String text) throws InterruptedException {
        // The room id, sender and text are put into the JSON body as they are, so callers pass
        // values with no quotes or backslashes.
        Bundle push = new Bundle();
        push.putString("body", "{\"meeting_id\":\"" + room + "\",\"from\":\"" + from + "\",\"content\":{\"type\":\"message\","
                + "\"data\":{\"message_type\":\"text\",\"message_data\":{\"text\":\"" + text + "\"}}}}");
        // A new service instance for each push, created through Robolectric so its Android
        // lifecycle has run.
        SwyxFirebaseMessagingService service = Robolectric.buildService(SwyxFirebaseMessagingService.class).create().get();
        // Firebase calls onMessageReceived on a thread of its own, not the main thread.
        Thread delivery = new Thread(() -> service.onMessageReceived(new RemoteMessage(push)));
        delivery.start();
        // join waits until onMessageReceived has returned, so the notification is posted before it
        // is looked up.
        delivery.join();
        // Takes the first active notification whose tag is the room id; get throws
        // NoSuchElementException if none was posted.
        return Arrays.stream(app().getSystemService(NotificationManager.class).getActiveNotifications())
                .filter(n -> room.equals(n.getTag())).findFirst().get().getNotification();
    }

    private static String shown(Notification posted) {
        // Reads the first message of the MessagingStyle; a notification without that style or
        // without messages makes this throw.
        return NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(posted).getMessages().get(0).getText().toString();
    }
}
