/*
 * Converts chat data into what the chat screens display. Rooms become ChatRoomWrapper objects by
 * matching members to contacts, then ChatRoomViewModel objects, with separate filters for direct
 * and non-direct rooms. Messages become MessageItem objects: buildConversationItems creates one
 * per message, lets MessageDateHelper insert date separators, then runs updateItemAt over the
 * combined list to mark where runs of messages end and, in group chats, where the sender line
 * shows. updateItemAt is public so one changed position can be recomputed with the same rules.
 */
package com.tallerex.mobile2019.chat;

import android.text.TextUtils;
import android.view.View;

import com.tallerex.mobile2019.activities.SwyxApplication;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.chat.conversation.MessageDateHelper;
import com.tallerex.mobile2019.chat.conversation.MessageItem;
import com.tallerex.mobile2019.chat.details.ChatMemberInfo;
import com.tallerex.mobile2019.chat.room2.SwyxChatMember;
import com.tallerex.mobile2019.chat.room2.SwyxChatMessage;
import com.tallerex.mobile2019.chat.room2.SwyxChatRoom;
import com.tallerex.mobile2019.contacts.util.ContactNameFormatter;
import com.tallerex.mobile2019.cache2.ContactImages;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ChatViewModelMapper {

    private static final AppLog LOG = AppLog.forClass(ChatViewModelMapper.class);

    /**
     * Synthesizes a contact for a member with no matching contact. Without a participant only the
     * first name "Unknown" is set; when the formatter key is null the internal id stays unset, as
     * the log text warns.
     */
    private Contact createContactFromParticipant(SwyxChatMember chatMember){


        ContactNameFormatter contactNameFormatter = new ContactNameFormatter();
        Contact contact = new Contact();
        contact.source = ContactSource.CHAT;

        if(chatMember.getParticipant() == null){
            contact.firstname = "Unknown";
        }else{

            contact.setChatUserId(chatMember.getParticipant().getUserId());
            contact.setExternalContactId(chatMember.getParticipant().getUserId());
            contact.firstname = chatMember.getParticipant().getFirstName();
            contact.lastname = chatMember.getParticipant().getLastName();
        }

        if(contactNameFormatter.getContactKey(contact) == null){
            LOG.error("internalContactId will cause crash when we click on profile in chat -  " + chatMember.getName());
        }else{
            contact.setInternalContactId(contactNameFormatter.getContactKey(contact));
        }

        return contact;
    }

    /**
     * Walks back from the end to the newest OUTGOING message and compares local ids, so only that
     * message returns true and a list without outgoing messages gives false. Example: [in, out a,
     * out b, in] is true only for b.
     */
    private boolean isLastOutgoingMessage(List<SwyxChatMessage> messages, SwyxChatMessage message) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            SwyxChatMessage m = messages.get(i);
            if (m.getDirection() == SwyxChatMessage.MessageDirection.OUTGOING) {
                return m.getLocalId().equals(message.getLocalId());
            }
        }
        return false;
    }

    /**
     * Uses the absolute gap, so argument order does not matter; exactly 180000 ms is not more than
     * three minutes.
     */
    private boolean isMoreThanThreeMinutesApart(Date d1, Date d2) {
        long diff = Math.abs(d1.getTime() - d2.getTime());
        return diff > TimeUnit.MINUTES.toMillis(3);
    }

    /**
     * Matches contacts by chat user id against the member name; the inner loop does not stop, so
     * when several contacts match the last one wins. Members without a match get a synthesized
     * contact and no image URI.
     */
    private List<ChatMemberInfo> mapMembers(final List<SwyxChatMember> members, List<Contact> contacts) {

        final List<ChatMemberInfo> infos = new ArrayList<>();

        for (SwyxChatMember member : members) {
            ChatMemberInfo info = new ChatMemberInfo();
            info.setMember(member);

            for (Contact contact : contacts) {
                if (TextUtils.equals(contact.getChatUserId(), member.getName())) {
                    info.setContact(contact);
                    info.setImageUri(ContactImages.getImageUriFromFile(SwyxApplication.getFilesDirectory(), contact));
                }
            }
            if (info.getContact() == null) {
                info.setContact(createContactFromParticipant(member));
            }

            infos.add(info);
        }

        LOG.debug("mapped members: " + infos.size());

        return infos;
    }

    private MessageItem createConversationItem(ChatFacade chatFacade, List<SwyxChatMessage> chatMessages, boolean groupChat, SwyxChatMessage chatMessage) {
        MessageItem item = new MessageItem(chatFacade);
        item.message = chatMessage;
        // The item's playing state is taken from the message's read flag.
        item.setPlaying(chatMessage.isRead());
        // Only direct chats mark an item, and only the newest outgoing message in the list.
        item.selected = !groupChat && isLastOutgoingMessage(chatMessages, chatMessage);
        // In group chats the sender line starts hidden but keeps its space; updateItemAt later
        // shows it where needed.
        item.flags.set(groupChat ? View.INVISIBLE : View.GONE);
        item.updateDayLabel();
        return item;
    }

    private void updateItemsVisibility(List<MessageItem> items, boolean groupChat) {
        for (int i = 0; i < items.size(); i++) {
            updateItemAt(items, i, groupChat);
        }
    }

    /**
     * Keeps each non-DIRECT room that has a formatted date; rooms without one are left out of both
     * this list and the direct one.
     */
    List<ChatRoomWrapper> filterGroupRooms(List<ChatRoomWrapper> swyxRooms) {
        ArrayList<ChatRoomWrapper> groupRooms = new ArrayList<>();
        for (ChatRoomWrapper swyxRoom : swyxRooms) {
            if (!(swyxRoom.getChatRoom().getRoomType() == SwyxChatRoom.RoomType.DIRECT) && swyxRoom.hasFormattedDate()) {
                groupRooms.add(swyxRoom);
            }
        }
        return groupRooms;
    }

    List<ChatRoomWrapper> filterDirectRooms(List<ChatRoomWrapper> swyxRooms) {
        ArrayList<ChatRoomWrapper> directRooms = new ArrayList<>();
        for (ChatRoomWrapper swyxRoom : swyxRooms) {
            if ((swyxRoom.getChatRoom().getRoomType() == SwyxChatRoom.RoomType.DIRECT && (swyxRoom.hasFormattedDate()))) {
                directRooms.add(swyxRoom);
            }
        }
        return directRooms;
    }

    /**
     * Builds one item outside a full list: in a direct chat any outgoing message is marked, since
     * there is no list to find the newest, and flags are not set here, unlike in
     * createConversationItem.
     */
    public MessageItem createSingleItem(ChatFacade chatFacade, boolean groupChat, SwyxChatMessage chatMessage) {
        MessageItem item = new MessageItem(chatFacade);
        item.message = chatMessage;
        item.selected = !groupChat && chatMessage.getDirection() == SwyxChatMessage.MessageDirection.OUTGOING;
        item.updateDayLabel();
        return item;
    }

    /**
     * The subject is the default name; a direct room with a contact replaces it with the formatted
     * contact name, presence and the wrapper's avatar, while non-direct rooms get the fixed group
     * avatar. Pinned comes from the wrapper's highlight flag.
     */
    ChatRoomViewModel mapToViewModel(ChatRoomWrapper room) {

        ChatRoomViewModel viewModel = new ChatRoomViewModel();

        SwyxChatRoom chatRoom = room.getChatRoom();

        viewModel.setRoomId(chatRoom.getId());
        viewModel.setResolvedName(chatRoom.getSubject());
        viewModel.setNotificationState(chatRoom.getLastMessageType());
        viewModel.setLastMessage(chatRoom.getFormattedDate());
        viewModel.setSubtitle(chatRoom.getLastMessageText());
        viewModel.setUnreadCount(chatRoom.getUnreadCount());
        viewModel.setHasUnread(room.isDeleted());
        viewModel.setMemberIds(chatRoom.getMemberNames());
        viewModel.setPinned(room.isHighlighted());
        viewModel.setRoomType(room.getChatRoom().getRoomType());
        viewModel.setUserRole(room.getChatRoom().getRole());

        if(chatRoom.isDirect()){

            Contact contact = room.getSingleContact();

            if(contact != null){

                LOG.debug("mapChatRoomsToViewModel name - " + ContactNameFormatter.toDisplayName(contact));

                viewModel.setContact(contact);
                viewModel.setPresence(contact.getPresenceState());
                viewModel.setResolvedName(ContactNameFormatter.toDisplayName(contact));
                viewModel.setPreview(room.getAvatarUrl());
            }else{

                LOG.error("mapChatRoomsToViewModel contact null - " + room.getMembers().size());

                viewModel.setRoomId(chatRoom.getId());
                viewModel.setResolvedName(chatRoom.getSubject());
            }

        }else{

            viewModel.setRoomId(chatRoom.getId());

            String resolvedName = chatRoom.getSubject();

            viewModel.setResolvedName(resolvedName);
            LOG.debug("mapChatRoomsToViewModel resolved name - " + resolvedName);
            viewModel.setPreview("android.resource://com.tallerex.mobile2019/drawable/ic_avatar_3");

        }

        return viewModel;
    }

    List<ChatRoomViewModel> mapRoomsToViewModels(List<ChatRoomWrapper> roomWrappers){

        List<ChatRoomViewModel> viewModels = new ArrayList<>();

        LOG.debug("mapChatRoomsToViewModel(): " + roomWrappers.size());

        for(ChatRoomWrapper room : roomWrappers){

            viewModels.add(mapToViewModel(room));
        }

        return viewModels;
    }

    public List<ChatRoomWrapper> mapToChatRoomWrappers(List<SwyxChatRoom> swyxRooms, List<Contact> contacts, List<String> pinnedRooms) {

        LOG.debug("mapToChatRoomWrapperList(): " + swyxRooms.size());

        List<ChatRoomWrapper> viewModels = new ArrayList<>();

        for (SwyxChatRoom swyxRoom : swyxRooms) {
            viewModels.add(mapToChatRoomWrapper(contacts, swyxRoom, pinnedRooms));
        }

        LOG.debug("mapped swyx rooms: " + viewModels.size());

        return viewModels;
    }

    /**
     * The room and members must be set before resolveNameAndPresence, which reads both; the pinned
     * flag is a lookup of the room id in pinnedRooms.
     */
    public ChatRoomWrapper mapToChatRoomWrapper(List<Contact> contacts, SwyxChatRoom swyxRoom, List<String> pinnedRooms) {

        ChatRoomWrapper roomWrapper = new ChatRoomWrapper();
        roomWrapper.setChatRoom(swyxRoom);
        roomWrapper.setMembers(mapMembers(swyxRoom.getMembers(), contacts));
        roomWrapper.resolveNameAndPresence();
        roomWrapper.setHighlighted(pinnedRooms.contains(swyxRoom.getId()));

        return roomWrapper;
    }

    public List<MessageItem> buildConversationItems(ChatFacade chatFacade, List<SwyxChatMessage> messages, boolean groupChat) {

        List<MessageItem> items = new ArrayList<>();

        for (SwyxChatMessage message : messages) {
            items.add(createConversationItem(chatFacade, messages, groupChat, message));
        }

        MessageDateHelper helper = new MessageDateHelper();

        // Visibility runs on the list with separators, so a date item counts as the neighbour that
        // ends a run.
        final List<MessageItem> groupedItems = helper.insertDateSeparators(items);

        updateItemsVisibility(groupedItems, groupChat);

        return groupedItems;
    }

    public List<Integer> getGroupedIndexes(List<MessageItem> items){

        MessageDateHelper helper = new MessageDateHelper();
        return helper.findDateSeparatorIndices(items);
    }

    /**
     * Looks only at the next item. The last item always ends its run and starts a sender line.
     * Otherwise start is true when the created-at strings differ or the next item is a date
     * separator, and lastInGroup is also true when message types differ or the dates are more than
     * three minutes apart. Example: same type and created-at with dates 120000 ms apart (under
     * 180000) gives both false. The next item's message must be non-null, separators included.
     */
    public void updateItemAt(List<MessageItem> items, int position, boolean groupChat) {

        MessageItem current = items.get(position);

        boolean lastInGroup = true;
        boolean start = true;
        if (position < items.size() - 1) {

            MessageItem next = items.get(position + 1);
            boolean isDateSeparator = next.message.getMessageType() == SwyxChatMessage.MessageType.DATE;
            boolean isDifferentAuthor = !TextUtils.equals(current.getCreatedAt(), next.getCreatedAt());
            start = isDifferentAuthor || isDateSeparator;
            lastInGroup = current.message.getMessageType() != next.message.getMessageType()
                    || isDifferentAuthor
                    || isDateSeparator
                    || isMoreThanThreeMinutesApart(current.getDate(), next.getDate());
        }

        current.hovered.set(lastInGroup);
        // Outside group chats flags are left as set when the item was created.
        if (groupChat) {
            // The sender line shows where a new run starts; elsewhere it stays INVISIBLE, so the
            // items stay aligned.
            current.flags.set(start ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
