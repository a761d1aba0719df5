/*
 * A Robolectric test of ChatRoomDetailsFragment, placed in a ChatConversationActivity as the
 * details helper does. Each action taps an entry by its visible text and confirms the dialog
 * through AndroidHost, then polls the facade until the room shows the change. The order matters:
 * the first group gets a member, a new name and is deleted, and only then is a second group,
 * created by bob, left. It uses the same harness and ChatTestApp setup as the other chat tests.
 */
package com.tallerex.mobile2019.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.chat.chooseContact.ChatChooseContactActivity;
import com.tallerex.mobile2019.chat.conversation.ChatConversationActivity;
import com.tallerex.mobile2019.chat.details.ChatRoomDetailsFragment;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.host.AndroidHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The room details screen of a group chat, as the conversation screen opens it: add a member,
 * rename and delete a group Alice runs, and leave a group Bob runs; each seen on the chat server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatTestApp.class)
public class ChatRoomDetailsTest {

    /**
     * The ChatTestApp that Robolectric builds for each test, cast to reach its harness.
     */
    private ChatTestApp app() {
        return (ChatTestApp) RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        // Runs after each test, so the next test's application gets a harness of its own.
        app().harness.stop();
    }

    /** The conversation screen of the room with its details shown, as its header opens them. */
    private ChatRoomDetailsFragment details(String room, ArrayList<String> members) {
        // The activity's CHAT_ID_TAG extra holds the member list, while the fragment's CHAT_ID_TAG
        // argument below holds the room id: one key, two kinds of value.
        Intent intent = new Intent(app(), ChatConversationActivity.class)
                .putStringArrayListExtra("CHAT_ID_TAG", members)
                .putExtra("CHAT_ROOM_ID", room);
        // setup drives the activity through create, start and resume before the fragment is
        // swapped in.
        ChatConversationActivity screen = Robolectric.buildActivity(ChatConversationActivity.class, intent).setup().get();
        ChatRoomDetailsFragment details = new ChatRoomDetailsFragment();
        Bundle arguments = new Bundle();
        arguments.putString("CHAT_ID_TAG", room);
        details.setArguments(arguments);
        // commitNow applies the replace at once, so getView is not null when the fragment is
        // returned.
        screen.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, details).commitNow();
        AndroidHost.settle();
        return details;
    }

    private static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches by visible text or by content description; found.get(0) takes the first match
        // and throws IndexOutOfBoundsException if nothing matches.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        AndroidHost.settle();
    }

    @Test
    public void addMemberRenameAndDeleteOneGroupAndLeaveAnother() throws Exception {
        ChatTestApp app = app();
        ChatHarness harness = app.harness;
        harness.facade = app.getAppComponent().getChatFacade();
        harness.login(harness.facade, app.getAppComponent().getEventBus(), "alice");
        String bob = harness.user("bob");
        String cy = harness.user("cy");
        String dan = harness.user("dan");
        // Granted before the screen opens so it starts with the permissions it asks for.
        AndroidHost.grantUserPermissions();
        ArrayList<String> members = new ArrayList<>(Arrays.asList(bob, cy));
        String team = harness.open(members, null, new ChatHarness.RecordingView());
        harness.facade.closeChatRoom(team);

        ChatRoomDetailsFragment screen = details(team, members);
        tap(screen.getView(), "Add members");
        // The contact chooser hands back the picked contact.
        assertEquals(ChatChooseContactActivity.class.getName(),
                shadowOf(screen.getActivity()).getNextStartedActivity().getComponent().getClassName());
        Contact picked = new Contact();
        picked.setChatUserId(dan);
        // The result goes straight to the fragment, with the picked Contact in an ArrayList under
        // "selectedContacts".
        screen.onActivityResult(5, 5, new Intent().putExtra("selectedContacts", new ArrayList<>(Collections.singletonList(picked))));
        ChatHarness.await("dan added", () -> harness.facade.getChatRoomById(team).getMemberNames().contains(dan));

        tap(screen.getView(), app.getString(R.string.change_conversation_name_dialog));
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("Project X");
        AndroidHost.confirmDialog();
        ChatHarness.await("renamed", () -> "Project X".equals(harness.facade.getChatRoomById(team).getSubject()));

        tap(screen.getView(), app.getString(R.string.delete));
        AndroidHost.confirmDialog();
        // A deleted room is seen as getChatRoomById returning a room whose id is empty.
        ChatHarness.await("deleted", () -> harness.facade.getChatRoomById(team).getId().isEmpty());

        // A group bob creates with alice and cy, so alice is a member but does not run it.
        String bobs = harness.createGroupAs("bob", harness.server.userId("alice"), cy);
        ChatHarness.await("bob's group listed", () -> bobs.equals(harness.facade.getChatRoomById(bobs).getId()));
        // The member extra is still the first group's list; the fragment gets the room id from its
        // arguments.
        screen = details(bobs, members);
        tap(screen.getView(), app.getString(R.string.leave));
        AndroidHost.confirmDialog();
        // Leaving is seen the same way as deleting: the room's id becomes empty.
        ChatHarness.await("left", () -> harness.facade.getChatRoomById(bobs).getId().isEmpty());
    }
}
