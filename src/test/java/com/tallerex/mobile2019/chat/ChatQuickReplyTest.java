package com.tallerex.mobile2019.chat;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.RemoteInput;

import com.tallerex.mobile2019.chat.room2.ChatMessage2;
import com.tallerex.mobile2019.receiver.ChatNotificationReceiver;

import io.summa.coligo.grid.chatroom.BackgroundMessagingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

/**
 * Quick reply from a chat notification: the app's receiver hands the typed text to the chat, the
 * queued background job sends it, and the notification shows the reply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatTestApp.class)
public class ChatQuickReplyTest {

    private ChatTestApp app() {
        return (ChatTestApp) RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        app().harness.stop();
    }

    @Test
    public void replyIsSentAndShownInTheNotification() throws Exception {
        ChatTestApp app = app();
        ChatHarness harness = app.harness;
        harness.facade = app.getAppComponent().getChatManager();
        harness.login(harness.facade, app.getAppComponent().getSipServiceConfig(), "alice");
        List<String> bob = Collections.singletonList(harness.user("bob"));
        String room = harness.open(bob, null, new ChatHarness.RecordingView());
        harness.facade.closeChatRoom(room);

        Intent reply = new Intent(app, ChatNotificationReceiver.class);
        reply.putExtra("notification_id", 7);
        reply.putExtra("chat_id", room);
        Bundle typed = new Bundle();
        typed.putCharSequence("key_text_reply", "on my way");
        RemoteInput.addResultsToIntent(new RemoteInput[]{new RemoteInput.Builder("key_text_reply").build()}, reply, typed);
        new ChatNotificationReceiver().onReceive(app, reply);

        // What the job scheduler does with the queued work: run it off the main thread.
        assertNotNull("reply queued", app.getSystemService(JobScheduler.class).getPendingJob(1000));
        Intent work = new Intent().putExtra("chat_id_param", room).putExtra("message_param", "on my way");
        BackgroundMessagingService service = Robolectric.buildService(BackgroundMessagingService.class).create().get();
        Method handleWork = BackgroundMessagingService.class.getDeclaredMethod("onHandleWork", Intent.class);
        handleWork.setAccessible(true);
        Thread job = new Thread(() -> {
            try {
                handleWork.invoke(service, work);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        job.start();
        ChatHarness.await("reply job", () -> !job.isAlive());

        ChatHarness.await("reply notification", () -> shadowOf(app.getSystemService(NotificationManager.class)).getNotification(room, 7) != null);

        ChatHarness.RecordingView view = new ChatHarness.RecordingView();
        harness.open(bob, room, view);
        ChatHarness.await("history", () -> !view.histories.isEmpty());
        boolean found = false;
        for (ChatMessage2 message : view.histories.get(view.histories.size() - 1)) {
            found |= "on my way".equals(message.getTextMessageData());
        }
        assertTrue(found);
    }
}
