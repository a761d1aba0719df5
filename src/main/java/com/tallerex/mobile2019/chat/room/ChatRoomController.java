/*
 * Opens, creates and tracks chat rooms on a Grid instance and reports their changes to the app's
 * event bus. The constructor builds a listener that posts CHAT_ID_RETRIEVED events, then registers
 * a grouped client whose four callbacks post room updates, and release undoes both registrations.
 * openChatRoom sends a single contact down the direct path and any other list down the group path.
 * Both paths end in openExistingChatRoom once an id is known, either found locally or returned by
 * a create callback. At most one room forwarder is held at a time in roomSubscriber, and
 * closeChatRoom clears it so the next open subscribes afresh.
 */
package com.tallerex.mobile2019.chat.room;

import android.text.TextUtils;

import com.tallerex.mobile2019.chat.ChatNameCallback;
import com.tallerex.mobile2019.chat.SwyxChatRoomMapper;
import com.tallerex.mobile2019.chat.ChatView;
import com.tallerex.mobile2019.chat.callbacks.ChatRoomClientDeleteCallback;
import com.tallerex.mobile2019.chat.callbacks.ChatRoomInsertCallback;
import com.tallerex.mobile2019.chat.callbacks.ChatRoomItemsUpdateCallback;
import com.tallerex.mobile2019.chat.callbacks.ChatRoomClientUpdateCallback;
import com.tallerex.mobile2019.chat.listener.ChatRoomForwarder;
import com.tallerex.mobile2019.chat.room2.SwyxChatRoom;
import com.tallerex.mobile2019.chat.room2.EmptyChatRoom;
import com.tallerex.mobile2019.chat.view.ChatIdRetrievedEvent;
import com.tallerex.mobile2019.chat.view.ChatStateEvent;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.event.EventType;

import io.summa.coligo.grid.Grid;
import io.summa.coligo.grid.chatroom.AddChatMemberCallback;
import io.summa.coligo.grid.chatroom.CHAT_TYPE;
import io.summa.coligo.grid.chatroom.ChatListenerAdapter;
import io.summa.coligo.grid.chatroom.ChatMember;
import io.summa.coligo.grid.chatroom.ChatRoom;
import io.summa.coligo.grid.chatroom.ChatRoomDeleteCallback;
import io.summa.coligo.grid.chatroom.ChatRoomLeaveCallback;
import io.summa.coligo.grid.chatroom.ChatRoomUpdateCallback;
import io.summa.coligo.grid.chatroom.CreateRoomChatCallback;
import io.summa.coligo.grid.chatroom.client.ChatRoomGroupedClient;
import io.summa.coligo.grid.error.GridError;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

public class ChatRoomController {

  private static final AppLog logger = AppLog.forClass(ChatRoomController.class);

  private final Grid grid;
  private final EventBus eventBus;
  private final ChatRosterTracker rosterTracker;
  /**
   * Set in the constructor; forwards each chat user id update as a CHAT_ID_RETRIEVED event, sent
   * synchronously on the bus.
   */
  private ChatListenerAdapter chatListener;
  /**
   * Forwarder for the single room currently open; null before the first open and after
   * closeChatRoom.
   */
  private ChatRoomForwarder roomSubscriber;
  /**
   * Created in registerClients; its room list backs both findExistingChatId and getChatItems.
   */
  private ChatRoomGroupedClient client;

  public ChatRoomController(Grid grid, EventBus eventBus, ChatRosterTracker rosterTracker) {
    this.grid = grid;
    this.eventBus = eventBus;
    this.rosterTracker = rosterTracker;
    chatListener = new ChatListenerAdapter() {
      @Override
      public void onChatUserIdUpdated(String userId) {
        ChatIdRetrievedEvent chatState = new ChatIdRetrievedEvent(EventType.CHAT_ID_RETRIEVED);
        chatState.setUserId(userId);
        eventBus.sendEventSync(chatState);
      }
    };

    // Must run after chatListener is assigned, because registerClients subscribes that listener to
    // the chat manager.
    registerClients();
  }

  // Looks for an unnamed room whose members are exactly the given contacts.
  private String findExistingChatId(List<String> contactList) {
    List<ChatRoom> chatRooms = (List<ChatRoom>) (List) client.get().getChatRooms();
    for (ChatRoom room : chatRooms) {
      List<ChatMember> chatMembers = new ArrayList<>();
      try {
        // If the member lookup throws, the list stays empty, so this room passes the size check
        // only when contactList is also empty.
        chatMembers = room.getMembers(true);
      } catch (GeneralSecurityException e) {
        e.printStackTrace();
      }
      // The size check together with matchesRoomMembers gives an exact match: for contacts [a, b],
      // an unnamed room with members [a, b] matches, while [a, c] or a named room with [a, b] does
      // not.
      if (chatMembers.size() == contactList.size()) {
        if (matchesRoomMembers(contactList, room)) {
          return room.getChatId();
        }
      }
    }
    // An empty string means no match, which openGroupChatRoom takes as the signal to create a new
    // group.
    return "";
  }

  private boolean matchesRoomMembers(List<String> contactList, ChatRoom room) {
    List<ChatMember> chatMembers = new ArrayList<>();
    try {
      chatMembers = room.getMembers(true);
    } catch (GeneralSecurityException e) {
      e.printStackTrace();
    }
    for (ChatMember member : chatMembers) {
      // Checks only that every member is in contactList; equal size is checked by the caller.
      if (!contactList.contains(member.getId())) {
        return false;
      }
    }
    // A named room never matches, so a contact list is matched only to an unnamed group.
    return TextUtils.isEmpty(room.getChatName());
  }

  /**
   * Member names are always resolved with the constructor's rosterTracker, not with a caller-supplied
   * one.
   */
  private void attachFilter(SwyxChatRoom chatRoom) {
    chatRoom.setMembers(new SwyxChatRoomMapper().resolveMemberNames(chatRoom, rosterTracker));
  }

  private void openExistingChatRoom(String id, ChatView view) {
    logger.debugFormat("openExistingChatRoom: %s", id);

    if (!TextUtils.isEmpty(id)) {
      // Ids compare ignoring case, so with "abc" open, a request for "ABC" keeps the current
      // forwarder and opens nothing.
      boolean forceOpen = (roomSubscriber == null) || !id.equalsIgnoreCase(roomSubscriber.getChatId());
      if (roomSubscriber == null) {
        roomSubscriber = new ChatRoomForwarder(view, id);
        grid.getChatRoomManager().subscribe(roomSubscriber);
        grid.getChatRoomManager().openChat(id);
      } else if (forceOpen) {
        grid.getChatRoomManager().closeChat(roomSubscriber.getChatId());
        grid.getChatRoomManager().unsubscribe(roomSubscriber);

        roomSubscriber = new ChatRoomForwarder(view, id);
        grid.getChatRoomManager().subscribe(roomSubscriber);
        grid.getChatRoomManager().openChat(id);
      }
    }

    // Disconnection is only logged here; the subscribe and open steps above have already run.
    if (!grid.getConnectionManager().isConnected()) {
      logger.debug("openExistingChatRoom: reconnect grid");
    }
  }

  private void openGroupChatRoom(List<String> contactList, String id, final ChatView view) {
    logger.debugFormat("openGroupChatRoom: %s", contactList.toString());
    // A non-empty id is used as given. A null or empty id searches for an existing group first.
    String groupIdIfCreated = !TextUtils.isEmpty(id) ? id : findExistingChatId(contactList);
    logger.debugFormat("groupIdIfCreated: %s", groupIdIfCreated);
    if (groupIdIfCreated.isEmpty()) {
      logger.debug("Create new group chat");
      // Creates a private group for these contacts; once the server returns its id, the create
      // callback opens it with the same view.
      grid.getChatManager().createGroupChat(
          CHAT_TYPE.PRIVATE,
          contactList,
          "",
          new CreateRoomChatCallback() {
            @Override
            public void onChatCreate(String groupId) {
              logger.debugFormat("group onChatCreate: %s", groupId);
              openExistingChatRoom(groupId, view);
            }

            @Override
            public void onChatCreatedError(GridError error) {
              logger.debugFormat("group onChatCreatedError: %s  message: %s", error.getErrorCode(), error.getErrorMessage());
              // Creation errors reach the view through onChatCreatedError, with the error message.
              view.onChatCreatedError(error.getErrorMessage());
            }
          }
      );
    } else {
      logger.debug("Group chat already exists");
      openExistingChatRoom(groupIdIfCreated, view);
    }
  }

  private void openNewChatRoom(String userId, final ChatView view) {
    logger.debugFormat("openNewChatRoom: %s", userId);
    // A direct room is created whenever no room id is given; unlike the group path, no local
    // search is made first.
    grid.getChatManager().createChat(
        CHAT_TYPE.DIRECT,
        userId,
        new CreateRoomChatCallback() {
          @Override
          public void onChatCreate(String roomId) {
            logger.debugFormat("onChatCreate: %s", roomId);
            openExistingChatRoom(roomId, view);
          }

          @Override
          public void onChatCreatedError(GridError error) {
            logger.debugFormat("onChatCreatedError: %s", error.getErrorCode());
            view.onChatCreatedError(error.getErrorMessage());
          }
        });
  }

  private void openOneOnOneChatRoom(String contactId, String roomId, ChatView view) {
    logger.debug("openOneOnOneChatRoom");
    // A null or empty roomId leads to creating a new direct room for the contact.
    if ((roomId != null) && !roomId.isEmpty()) {
      logger.debug("openOneOnOneChatRoom with roomId");
      openExistingChatRoom(roomId, view);
    } else {
      openNewChatRoom(contactId, view);
    }
  }

  private void registerClients() {
    // A fresh client replaces any earlier one; each of its four callbacks posts its kind of room
    // change to eventBus.
    client = new ChatRoomGroupedClient();
    client.subscribe(new ChatRoomItemsUpdateCallback(eventBus));
    client.subscribe(new ChatRoomInsertCallback(eventBus));
    client.subscribe(new ChatRoomClientDeleteCallback(eventBus));
    client.subscribe(new ChatRoomClientUpdateCallback(eventBus));
    grid.getChatManager().registerClient(client);
    grid.getChatManager().subscribe(chatListener);
  }

  public void addMembers(String chatId, List<String> contactIdList, final ChatNameCallback callback) {
    // One addMember request per contact, and an empty list sends none. Success is only logged,
    // while each failure reaches callback.onChatNameChanged with the error message, so several
    // failures call it several times.
    for (final String contactId : contactIdList) {
      grid.getChatManager().addMember(chatId, contactId, new AddChatMemberCallback() {
        @Override
        public void onChatMemberAdded() {
          logger.debug("AddChatMemberCallback onChatMemberAdded");
        }

        @Override
        public void onChatMemberAddedError(GridError error) {
          logger.debugFormat("AddChatMemberCallback onChatMemberAddedError: %s", error.getErrorMessage());
          callback.onChatNameChanged(error.getErrorMessage());
        }
      });
    }
  }

  public void closeChatRoom(String chatId) {
    grid.getChatRoomManager().closeChat(chatId);
    grid.getChatRoomManager().unsubscribe(roomSubscriber);
    logger.debugFormat("closeChatRoom: %s", chatId);

    // With roomSubscriber null, the next openExistingChatRoom treats any id as a first open and
    // subscribes a new forwarder.
    roomSubscriber = null;
  }

  public void deleteChat(String chatId) {
    // On success a CHAT_ROOM_DELETED state event is posted synchronously; a failure is only
    // logged.
    grid.getChatManager().deleteChat(
        chatId,
        new ChatRoomDeleteCallback() {
          @Override
          public void onChatDelete(ChatRoom... chatRooms) {
            logger.debug("onChatDelete: " + chatRooms);
            ChatStateEvent chatState = new ChatStateEvent(EventType.CHAT_ROOM_DELETED);
            eventBus.sendEventSync(chatState);
          }

          @Override
          public void onChatDeleteError(GridError error) {
            logger.debugFormat("error deleting chat: %s", error.getErrorMessage());
          }
        }
    );
  }

  /**
   * Never returns null. When no room id equals chatId, an EmptyChatRoom is returned. The list is
   * filtered with the given filter, but names come from rosterTracker.
   */
  public SwyxChatRoom findChatItem(ChatRosterTracker filter, String chatId) {
    // The mapped list is searched for an id equal to chatId case-sensitively, unlike the
    // case-insensitive comparison in openExistingChatRoom.
    List<SwyxChatRoom> chatRooms = getChatItems(filter);
    SwyxChatRoom room = null;
    for (SwyxChatRoom chatRoom : chatRooms) {
      if (chatRoom.getId().equals(chatId)) {
        room = chatRoom;
        break;
      }
    }

    if (room == null) {
      room = new EmptyChatRoom();
    }
    attachFilter(room);

    return room;
  }

  public synchronized List<SwyxChatRoom> getChatItems(ChatRosterTracker filter) {
    // With no room data from the client, an empty list is returned instead of mapping.
    if (client.get() != null) {
      // The room list is copied so the mapper works on its own list.
      List<ChatRoom> chatRooms = new ArrayList<>((List<ChatRoom>) (List) client.get().getChatRooms());
      logger.debugFormat("getChatRooms: %d", chatRooms.size());
      return new SwyxChatRoomMapper().mapChatRooms(chatRooms, filter);
    } else {
      return new ArrayList<>();
    }
  }

  public void leaveChat(String chatId) {
    // Leaving posts the same CHAT_ROOM_DELETED event as deleting, so listeners see both as the
    // room going away.
    grid.getChatManager().leaveChat(
        chatId,
        new ChatRoomLeaveCallback() {
          @Override
          public void onChatLeave(ChatRoom... chatRooms) {
            logger.debug("onChatLeave: " + chatRooms);
            ChatStateEvent chatState = new ChatStateEvent(EventType.CHAT_ROOM_DELETED);
            eventBus.sendEventSync(chatState);
          }

          @Override
          public void onChatLeaveError(GridError error) {
            logger.debugFormat("error leaving chat: %s", error.getErrorMessage());
          }
        }
    );
  }

  /**
   * Unsubscribes the current forwarder and the chat listener, and unregisters the grouped client.
   */
  public void release() {
    grid.getChatRoomManager().unsubscribe(roomSubscriber);
    grid.getChatManager().unsubscribe(chatListener);
    grid.getChatManager().unregisterClient(client);
  }

  public void openChatRoom(List<String> contactList, String id, ChatView view) {
    logger.debug("openChatRoom id - " + id);
    logger.debug("openChatRoom contactList - " + contactList.size());
    // Exactly one contact takes the direct path; an empty list or two or more contacts take the
    // group path.
    if (contactList.size() == 1) {
      openOneOnOneChatRoom(contactList.get(0), id, view);
    } else {
      openGroupChatRoom(contactList, id, view);
    }
  }

  public void updateChatName(String chatId, String newName) {
    // Neither result reaches the caller; success and failure are only logged.
    grid.getChatManager().updateChatName(
        chatId,
        newName,
        new ChatRoomUpdateCallback() {
          @Override
          public void onChatUpdate() {
            logger.debug("ChatRoomUpdateCallback onChatUpdate");
          }

          @Override
          public void onChatUpdateError(GridError error) {
            logger.debugFormat("ChatRoomUpdateCallback onChatUpdateError: %s", error.getErrorMessage());
          }
        });
  }
}
