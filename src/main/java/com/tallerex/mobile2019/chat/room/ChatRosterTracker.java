/*
 * Keeps a local list of roster users, mapped to ChatParticipant, and answers lookups by user id.
 * The constructor subscribes the tracker to a filtered roster client and registers that client
 * with the Grid roster manager, so the client can call onInsert. Each insert replaces the whole
 * list and posts CHAT_ROOM_CLIENT_ROSTER_INSERTED on the event bus. unregister detaches the client
 * from the roster manager.
 */
package com.tallerex.mobile2019.chat.room;

import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.event.EventType;
import com.tallerex.mobile2019.chat.SwyxChatRoomMapper;
import com.tallerex.mobile2019.chat.room2.ChatParticipant;
import com.tallerex.mobile2019.chat.view.ChatMessageEvent;
import com.tallerex.mobile2019.logging.AppLog;

import io.summa.coligo.grid.Grid;
import io.summa.coligo.grid.data.DataClientInsertCallback;
import io.summa.coligo.grid.roster.clients.RosterUsersFilteredClient;

import java.util.ArrayList;
import java.util.List;

public class ChatRosterTracker implements DataClientInsertCallback {

    private static final AppLog logger = AppLog.forClass(ChatRosterTracker.class);

    private List<ChatParticipant> contacts = new ArrayList<>();
    private SwyxChatRoomMapper roomMapper = new SwyxChatRoomMapper();

    private final EventBus eventBus;
    private final RosterUsersFilteredClient rosterClient;
    private final Grid grid;

    public ChatRosterTracker(EventBus eventBus, Grid grid) {
        this.eventBus = eventBus;
        this.rosterClient = new RosterUsersFilteredClient();
        this.grid = grid;
        register();
    }

    private void register() {
        rosterClient.subscribe(this);
        grid.getRosterManager().registerClient(rosterClient);
    }

    public ChatParticipant findContactById(String userId) {
        // contacts becomes null when the mapper returns null, and lookups then return null.
        if (contacts == null) {
            return null;
        }
        for (ChatParticipant contact : contacts) {
            // A linear scan that returns the first match; a participant with a null user id throws
            // here.
            if (contact.getUserId().equals(userId)) {
                return contact;
            }
        }
        return null;
    }

    public void unregister() {
        grid.getRosterManager().unregisterClient(rosterClient);
    }

    @Override
    public void onInsert() {
        ArrayList rosterUsers = new ArrayList<>(rosterClient.get().getUsers());

        // The list is replaced rather than merged, so participants missing from the latest roster
        // drop out of lookups. The event is posted only when the mapper returned a list.
        contacts = roomMapper.mapRosterUsers(rosterUsers);
        if (contacts != null){
            logger.debug("chatContacts: "+contacts.size());
            ChatMessageEvent event = new ChatMessageEvent(EventType.CHAT_ROOM_CLIENT_ROSTER_INSERTED);
            eventBus.sendEventSync(event);
        }

    }

}
