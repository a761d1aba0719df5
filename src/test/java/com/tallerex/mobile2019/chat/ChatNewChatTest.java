package com.tallerex.mobile2019.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.tallerex.mobile2019.chat.room2.SwyxChatRoom;

import com.tallerex.mobile2019.host.AndroidHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/**
 * New chat from a contact: one picked contact creates a direct room, several create a group room,
 * and picking the same contacts again reuses the unnamed group instead of creating another.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SwyxGridApplication.class)
public class ChatNewChatTest {

    private final ChatHarness harness = new ChatHarness();

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void contactsOpenDirectAndReusedGroupRooms() throws Exception {
        ChatFacade chat = harness.start(RuntimeEnvironment.getApplication());
        harness.login(chat, harness.bus, "alice");
        // The room list the server sends after the join replaces the stored rooms, emptying them
        // for a moment; a user opens chats once the list shows.
        AndroidHost.settle(1500);
        String bob = harness.user("bob");
        String cy = harness.user("cy");

        String direct = harness.open(Collections.singletonList(bob), null, new ChatHarness.RecordingView());
        ChatHarness.await("direct room listed", () -> direct.equals(chat.getChatRoomById(direct).getId()));
        assertEquals(SwyxChatRoom.RoomType.DIRECT, chat.getChatRoomById(direct).getRoomType());
        assertTrue(chat.getChatRoomById(direct).getMemberNames().contains(bob));

        String group = harness.open(Arrays.asList(bob, cy), null, new ChatHarness.RecordingView());
        ChatHarness.await("group room listed", () -> group.equals(chat.getChatRoomById(group).getId()));
        assertEquals(SwyxChatRoom.RoomType.PRIVATE, chat.getChatRoomById(group).getRoomType());
        chat.closeChatRoom(group);

        assertEquals(group, harness.open(Arrays.asList(cy, bob), null, new ChatHarness.RecordingView()));
        chat.closeChatRoom(group);

        // An empty room id reuses the group as well.
        assertEquals(group, harness.open(Arrays.asList(bob, cy), "", new ChatHarness.RecordingView()));
    }
}
