/*
 * Checks ChatListViewModel and ChatViewModelMapper without a server: rooms and messages are built
 * in memory, mapped, and read back through the adapters. The first test covers how rooms split
 * into a primary list holding the direct room and a secondary list holding group rooms, plus
 * search and the filter toggle. The second pins the time zone to UTC and checks how timestamps
 * with six fractional digits are read, both for the list date and for the conversation rows.
 */
package com.tallerex.mobile2019.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tallerex.mobile2019.chat.conversation.MessageItem;
import com.tallerex.mobile2019.chat.room2.SwyxChatMember;
import com.tallerex.mobile2019.chat.room2.SwyxChatMessage;
import com.tallerex.mobile2019.chat.room2.ChatRole;
import com.tallerex.mobile2019.chat.room2.SwyxChatRoom;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The chat tab: rooms from the facade are mapped and split into the direct and group lists, the
 * search box narrows the shown list, and the filter toggle switches between the lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatListTest {

    /**
     * Builds a room with an empty flag list and every member active with the member role. A null
     * date leaves the message date unset.
     */
    private static SwyxChatRoom room(String id, SwyxChatRoom.RoomType type, String subject, String date, String... memberIds) {
        SwyxChatRoom room = new SwyxChatRoom();
        room.setId(id);
        room.setRoomType(type);
        room.setSubject(subject);
        room.setRole(ChatRole.CHAT_MEMBER_ROLE);
        room.setFlags(new ArrayList<>());
        if (date != null) {
            room.setMessageDate(date);
        }
        List<SwyxChatMember> members = new ArrayList<>();
        for (String memberId : memberIds) {
            members.add(new SwyxChatMember(memberId, "active", ChatRole.CHAT_MEMBER_ROLE));
        }
        room.setMembers(members);
        return room;
    }

    /**
     * Polls up to 100 times, 20 ms apart (about 2 seconds), idling the main looper each time. It
     * does not fail on timeout; the assertion after it does.
     */
    private static void waitFor(ChatRoomAdapter adapter, int count) throws InterruptedException {
        for (int i = 0; i < 100 && adapter.getItemCount() != count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void roomsAreListedSearchedAndFiltered() throws Exception {
        Contact ann = new Contact();
        ann.firstname = "Ann";
        ann.lastname = "Lee";
        ann.setChatUserId("u-ann");
        ann.setInternalContactId("c-ann");
        // Six fractional digits, i.e. microseconds.
        String date = "2019-03-05T14:07:00.000000";
        List<SwyxChatRoom> rooms = Arrays.asList(
                room("d1", SwyxChatRoom.RoomType.DIRECT, "", date, "u-ann"),
                room("g1", SwyxChatRoom.RoomType.PRIVATE, "Team Alpha", date, "u-ann", "u-bob"),
                room("g2", SwyxChatRoom.RoomType.PRIVATE, "Beta Squad", date, "u-ann", "u-cy"),
                room("g3", SwyxChatRoom.RoomType.PRIVATE, "No messages yet", null, "u-ann", "u-cy"));

        ChatListViewModel list = new ChatListViewModel();
        list.setChatRooms(new ChatViewModelMapper().mapToChatRoomWrappers(rooms,
                Collections.singletonList(ann), new ArrayList<>()));

        // rooms without any message date are not listed
        assertEquals(1, list.getPrimaryAdapter().getItemCount());
        // Only g1 and g2 among the private rooms have a date, so two are listed and g3 is left
        // out.
        assertEquals(2, list.getSecondaryAdapter().getItemCount());
        assertEquals("d1", list.getPrimaryAdapter().findRoomById("d1").getRoomId());

        // Upper-case "ALP" leaves one group, Team Alpha, so matching ignores case. The result only
        // lands after looper work, hence waitFor.
        list.getSearchListener().onQueryTextChange("ALP");
        waitFor(list.getSecondaryAdapter(), 1);
        assertEquals(1, list.getSecondaryAdapter().getItemCount());

        // Show-all is on at first, and the toggle turns it off.
        assertTrue(list.getFilterState().isShowAllChats());
        list.toggleShowAllChats();
        assertFalse(list.getFilterState().isShowAllChats());
    }

    @Test
    public void timesReadTheServersMicrosecondsAsAFraction() throws Exception {
        // A minute before midnight: reading the fraction as milliseconds would move it to the next day.
        TimeZone zone = TimeZone.getDefault();
        // Fixing UTC makes the expected date and times independent of the machine. The old default
        // is restored in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            Contact ann = new Contact();
            ann.setChatUserId("u-ann");
            ann.setInternalContactId("c-ann");
            ChatListViewModel list = new ChatListViewModel();
            // If 23:59:00.999999 were read as 999999 milliseconds, it would gain 16 min 39.999 s
            // and become 00:15:39.999 the next day. Read as a fraction, it stays on the 5th.
            list.setChatRooms(new ChatViewModelMapper().mapToChatRoomWrappers(Collections.singletonList(
                    room("d1", SwyxChatRoom.RoomType.DIRECT, "", "2019-03-05T23:59:00.999999", "u-ann")),
                    Collections.singletonList(ann), new ArrayList<>()));
            SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            // The expected label is the server time without its fraction, formatted as month and
            // day in the default locale.
            assertEquals(new SimpleDateFormat("MMM dd", Locale.getDefault()).format(server.parse("2019-03-05T23:59:00")),
                    list.getPrimaryAdapter().findRoomById("d1").getLastMessage().get());

            // The conversation rows: two messages a second apart keep their order and time.
            List<SwyxChatMessage> messages = new ArrayList<>();
            for (String createdAt : new String[]{"2019-03-05T14:07:00.999999", "2019-03-05T14:07:01.000001"}) {
                SwyxChatMessage message = new SwyxChatMessage();
                message.setLocalId(createdAt);
                message.setCreatedAt(createdAt);
                message.setMessageType(SwyxChatMessage.MessageType.MESSAGE);
                message.setDirection(SwyxChatMessage.MessageDirection.INCOMING);
                message.setFlags(new ArrayList<>());
                messages.add(message);
            }
            // Rows 1 and 2 are expected to carry the two messages' times; row 0 is not checked.
            List<MessageItem> rows = new ChatViewModelMapper().buildConversationItems(null, messages, false);
            // With the fraction read as milliseconds, the first message would read 14:23:39.999
            // and show as 2:23 PM. The second, at 14:07:01.001, would still show 2:07 PM.
            assertEquals("2:07 PM", rows.get(1).getTime());
            assertEquals("2:07 PM", rows.get(2).getTime());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
