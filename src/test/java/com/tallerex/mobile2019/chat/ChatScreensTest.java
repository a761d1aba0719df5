/*
 * Robolectric tests of ChatConversationActivity, started with the extras the tests pass after
 * chatWithBob has signed alice in and opened and closed a chat with bob. Messages and files are
 * sent as bob through the harness, and each test polls the screen's text through AndroidHost until
 * the result shows. The tests cover showing a message once across a rotation and a reopen, time in
 * the device's zone, loading an older page, sending a picked file, and opening a received file.
 * The fields bob and room are set only by chatWithBob, so each test calls it first.
 */
package com.tallerex.mobile2019.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tallerex.mobile2019.R;

import com.tallerex.mobile2019.chat.conversation.ChatConversationActivity;
import com.tallerex.mobile2019.chat.conversation.ChatConversationFragment;
import com.tallerex.mobile2019.host.AndroidHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The conversation screen, opened the way the chat tab opens it, shows the chat's messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatTestApp.class)
public class ChatScreensTest {

    /**
     * The ChatTestApp that Robolectric builds for each test.
     */
    private ChatTestApp app() {
        return (ChatTestApp) RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        // Runs after each test, so each test's harness is stopped before the next application is
        // built.
        app().harness.stop();
    }

    /**
     * The one-member list given to the activity as CHAT_ID_TAG; an ArrayList because
     * putStringArrayListExtra takes one.
     */
    private ArrayList<String> bob;
    /**
     * The id of the chat with bob that chatWithBob opened.
     */
    private String room;

    /** Alice signed in, with a chat with Bob. */
    private void chatWithBob() {
        ChatTestApp app = app();
        ChatHarness harness = app.harness;
        harness.facade = app.getAppComponent().getChatFacade();
        harness.login(harness.facade, app.getAppComponent().getEventBus(), "alice");
        bob = new ArrayList<>(Collections.singletonList(harness.user("bob")));
        room = harness.open(bob, null, new ChatHarness.RecordingView());
        harness.facade.closeChatRoom(room);
        // Granted after login and before any screen opens.
        AndroidHost.grantUserPermissions();
    }

    private ActivityController<ChatConversationActivity> openConversation() {
        Intent intent = new Intent(app(), ChatConversationActivity.class)
                .putStringArrayListExtra("CHAT_ID_TAG", bob)
                .putExtra("CHAT_ROOM_ID", room);
        // setup drives the new activity through create, start and resume.
        return Robolectric.buildActivity(ChatConversationActivity.class, intent).setup();
    }

    @Test
    public void conversationScreenShowsMessagesAndOpensAgainAfterBack() {
        chatWithBob();
        app().harness.sendAs("bob", room, "hi alice");

        ActivityController<ChatConversationActivity> first = openConversation();
        ChatHarness.await("message on screen", () -> AndroidHost.screenText(first.get()).contains("hi alice"));
        String shown = AndroidHost.screenText(first.get());
        // indexOf equals lastIndexOf only when the text appears once, since the await above proved
        // it appears.
        assertEquals("shown once", shown.indexOf("hi alice"), shown.lastIndexOf("hi alice"));

        // Turning the device recreates the screen with its conversation, once.
        first.recreate();
        ChatHarness.await("message on screen after turning", () -> AndroidHost.screenText(first.get()).contains("hi alice"));
        int conversations = 0;
        // Counts the conversation fragments after recreate; more than one would mean the old one
        // was kept and a new one added.
        for (Fragment fragment : first.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChatConversationFragment) {
                conversations++;
            }
        }
        assertEquals("one conversation after turning", 1, conversations);
        // The first screen is taken down fully before the same conversation is opened again.
        first.pause().stop().destroy();

        ChatConversationActivity again = openConversation().get();
        ChatHarness.await("message on screen again", () -> AndroidHost.screenText(again).contains("hi alice"));
    }

    @Test
    public void messageTimeIsShownInTheDevicesZone() {
        // The previous default is kept and restored in finally, so later tests do not run in this
        // zone.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            // The zone is set before the chat is opened, so the app sees it from the start.
            chatWithBob();
            SimpleDateFormat local = new SimpleDateFormat("h:mm a", Locale.getDefault());
            // Formats the time before the send, e.g. "3:07 PM", upper-cased so the check expects
            // the AM/PM marker in capitals.
            String before = local.format(new Date()).toUpperCase();
            app().harness.sendAs("bob", room, "hi alice");
            ChatConversationActivity screen = openConversation().get();
            ChatHarness.await("message on screen", () -> AndroidHost.screenText(screen).contains("hi alice"));
            String shown = AndroidHost.screenText(screen);
            // The second time is taken after the message shows, so a minute that turns during the
            // test, "3:07 PM" before and "3:08 PM" after, is still accepted.
            assertTrue(before + " " + shown, shown.contains(before) || shown.contains(local.format(new Date()).toUpperCase()));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void pullingDownLoadsTheOlderPage() throws Exception {
        chatWithBob();
        for (int i = 0; i < 22; i++) {
            app().harness.sendAs("bob", room, "note " + i);
        }
        // Waits until the room shows all 22 as unread, so every message has arrived before the
        // screen opens.
        ChatHarness.await("all sent", () -> app().harness.facade.getChatRoomById(room).getUnreadCount() == 22);
        ChatConversationActivity screen = openConversation().get();
        RecyclerView messages = screen.findViewById(R.id.messages_recycler);
        ChatHarness.await("history", () -> messages.getAdapter() != null && messages.getAdapter().getItemCount() > 0);
        AndroidHost.settle();
        // The item count before the pull; the older page must raise it.
        int shown = messages.getAdapter().getItemCount();

        // What the pull gesture does: the layout calls its refresh listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.swipe_refresh_chat))).onRefresh();

        ChatHarness.await("older page", () -> messages.getAdapter().getItemCount() > shown);
        // After the older page, all 22 sent messages fit in the list.
        assertTrue(messages.getAdapter().getItemCount() >= 22);
    }

    @Test
    public void pickedFileIsSentUnderItsNameAndTypeAndOpens() throws Exception {
        chatWithBob();
        File picked = new File(app().getCacheDir(), "agenda.txt");
        // A real file in the app's cache dir, so the Uri below points to readable content.
        Files.write(picked.toPath(), "ten o'clock".getBytes(StandardCharsets.UTF_8));
        ActivityController<ChatConversationActivity> screen = openConversation();
        AndroidHost.settle();

        // The file picker hands back its result while the conversation is paused.
        screen.pause();
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChatConversationFragment) {
                // Every conversation fragment gets request code 3 with the file's Uri as data.
                fragment.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            }
        }
        screen.resume();

        // The screen hears of the reopened chat a second later (ChatMainThreadListener).
        ChatHarness.await("file on screen", () -> {
            // Each poll moves the main looper's clock 100 ms ahead, so delayed work on it can run
            // while the await goes on.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return AndroidHost.screenText(screen.get()).contains("agenda.txt");
        });
        String history = app().harness.historyAs("bob", room);
        // The history bob sees must carry the file name and its MIME type in the JSON text.
        assertTrue(history, history.contains("\"filename\":\"agenda.txt\"") && history.contains("\"type\":\"text/plain\""));
    }

    @Test
    public void fileFromAnotherUserOpensFromTheConversation() throws Exception {
        chatWithBob();
        app().harness.sendFileAs("bob", room, "minutes.txt", "text/plain", "minutes".getBytes(StandardCharsets.UTF_8));
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.View");
        // An activity in the shadow package manager with a VIEW filter for text/plain, so an
        // intent to open the file can resolve.
        Shadows.shadowOf(app().getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataType("text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        Shadows.shadowOf(app().getPackageManager()).addIntentFilterForActivity(viewer, filter);
        ActivityController<ChatConversationActivity> screen = openConversation();
        ChatHarness.await("file on screen", () -> AndroidHost.screenText(screen.get()).contains("minutes.txt"));

        // Tapping the file downloads it, tapping it again opens it.
        Intent opened = null;
        // Up to 40 rounds of click, 200 ms of looper time and 50 ms of real sleep; the loop ends
        // at the first started activity, and if none starts, opened stays null and the assert
        // below throws.
        for (int i = 0; i < 40 && opened == null; i++) {
            TextView label = AndroidHost.shown(screen.get().getWindow().getDecorView(), "minutes.txt");
            ((View) label.getParent()).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
            opened = Shadows.shadowOf(screen.get()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("text/plain", opened.getType());
        // The opened file must hold the bytes bob sent, read through the path of the intent's Uri.
        assertEquals("minutes", new String(Files.readAllBytes(new File(opened.getData().getPath()).toPath()), StandardCharsets.UTF_8));
    }}
