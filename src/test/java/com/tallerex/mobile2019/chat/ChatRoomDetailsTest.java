package com.tallerex.mobile2019.chat;

import static org.junit.Assert.assertTrue;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/**
 * The room details actions of a group chat: add members, rename, leave, delete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SwyxGridApplication.class)
public class ChatRoomDetailsTest {

    private final ChatHarness harness = new ChatHarness();

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void addMembersRenameLeaveAndDelete() throws Exception {
        ChatFacade chat = harness.start(RuntimeEnvironment.getApplication());
        harness.login(chat, harness.bus, "alice");
        String bob = harness.user("bob");
        String cy = harness.user("cy");
        String dan = harness.user("dan");
        final String[] addError = new String[1];

        String team = harness.open(Arrays.asList(bob, cy), null, new ChatHarness.RecordingView());
        chat.closeChatRoom(team);

        chat.addNewMembers(team, Collections.singletonList(dan), name -> addError[0] = name);
        ChatHarness.await("dan added", () -> chat.getChatRoomById2(team).getMemberNames().contains(dan));

        chat.updateChatName(team, "Project X");
        ChatHarness.await("renamed", () -> "Project X".equals(chat.getChatRoomById2(team).getSubject()));

        chat.removeChatRoom(team);
        ChatHarness.await("left", () -> chat.getChatRoomById2(team).getId().isEmpty());

        String other = harness.open(Arrays.asList(bob, dan), null, new ChatHarness.RecordingView());
        chat.closeChatRoom(other);
        chat.deleteChatRoom(other);
        ChatHarness.await("deleted", () -> chat.getChatRoomById2(other).getId().isEmpty());
        assertTrue(addError[0] == null);
    }
}
