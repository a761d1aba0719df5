/*
 * Holds a filtered chat list for a data client: inserts add chats to it, deletes remove them, and
 * both update hooks only report success. get creates an empty list on demand, while obtain returns
 * null or reports an error until something is inserted or get has been called.
 */
package io.summa.coligo.grid.chatroom.client;

import io.summa.coligo.grid.data.DataProviderCallback;
import io.summa.coligo.grid.data.DataProviderObtainingCallback;
import io.summa.coligo.grid.database.PersistableModel;

import java.util.Collection;

public class ChatRoomListFilteredClient extends ChatRoomDataClient {
    private ChatRoomListFiltered chatList;

    @Override
    protected boolean deleteImpl(ChatRoomList list) {
        // Nothing happens when no list is held or none is given, and success is reported either
        // way.
        if (chatList != null && list != null) {
            chatList.removeChats(list.getChatRooms());
        }

        return true;
    }

    @Override
    protected void deleteImpl(ChatRoomList list,
                              final DataProviderCallback callback) {
        if (chatList != null && list != null) {
            chatList.removeChats(list.getChatRooms());
        }

        callback.onSuccess();
    }

    @Override
    public ChatRoomList obtain() {
        return chatList;
    }

    @Override
    public void obtain(
            DataProviderObtainingCallback<ChatRoomList> callback) {
        if (chatList != null) {
            callback.onSuccess(chatList);
        } else {
            callback.onError("No chat room initialized.");
        }
    }

    @Override
    protected boolean insertImpl(ChatRoomList list, boolean append) {
        // A non-append insert starts a fresh list and drops earlier chats. Append reuses the
        // current list, or starts one if none exists yet.
        if (!append || chatList == null) {
            chatList = new ChatRoomListFiltered();
        }
        chatList.addChats(list.getChatRooms());
        // Attaching after the adds means a first insert into a fresh list notifies only that
        // list's own empty listener set, so this client's callbacks hear nothing. An append to an
        // existing list was attached earlier, so two new chats raise two onChatAdd calls here.
        chatList.attachEntityCallbacks(this);

        return true;
    }

    @Override
    protected void insertImpl(ChatRoomList list, boolean append,
                              final DataProviderCallback callback) {
        if (!append || chatList == null) {
            chatList = new ChatRoomListFiltered();
        }
        chatList.addChats(list.getChatRooms());
        chatList.attachEntityCallbacks(this);
        callback.onSuccess();
    }

    @Override
    public ChatRoomList get() {
        if (chatList == null) {
            chatList = new ChatRoomListFiltered();
        }

        return chatList;
    }

    @Override
    public void onItemsUpdated(Collection<? extends PersistableModel> values) {
        // The stored list keeps insertion order, so it is sorted before the base class handles the
        // updated items. The list must already exist, as it is dereferenced directly.
        chatList.sort();
        super.onItemsUpdated(values);
    }

    @Override
    protected boolean updateImpl() {
        return true;
    }

    @Override
    protected void updateImpl(final DataProviderCallback callback) {
        callback.onSuccess();
    }
}
