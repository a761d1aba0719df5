package com.tallerex.mobile2019.chat;

import android.content.Intent;

import com.tallerex.mobile2019.chat.conversation.ChatConversationActivity;
import com.tallerex.mobile2019.host.AndroidHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The conversation screen, opened the way the chat tab opens it, shows the chat's messages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatTestApp.class)
public class ChatScreensTest {

    private ChatTestApp app() {
        return (ChatTestApp) RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        app().harness.stop();
    }

    @Test
    public void conversationScreenShowsMessages() {
        ChatTestApp app = app();
        ChatHarness harness = app.harness;
        harness.facade = app.getAppComponent().getChatManager();
        harness.login(harness.facade, app.getAppComponent().getSipServiceConfig(), "alice");
        ArrayList<String> bob = new ArrayList<>(Collections.singletonList(harness.user("bob")));
        String room = harness.open(bob, null, new ChatHarness.RecordingView());
        harness.facade.closeChatRoom(room);
        harness.sendAs("bob", room, "hi alice");

        AndroidHost.grantUserPermissions();
        Intent intent = new Intent(app, ChatConversationActivity.class)
                .putStringArrayListExtra("CHAT_ID_TAG", bob)
                .putExtra("CHAT_ROOM_ID", room);
        ChatConversationActivity screen = Robolectric.buildActivity(ChatConversationActivity.class, intent).setup().get();

        ChatHarness.await("message on screen", () -> AndroidHost.screenText(screen).contains("hi alice"));
    }
}
