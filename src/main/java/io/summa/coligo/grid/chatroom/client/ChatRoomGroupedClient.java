/*
 * Keeps one grouped chat list for a data client and routes the client's insert, delete, update and
 * obtain hooks to it. Insert and the callback update create the list when needed, point its
 * listener collection at this client's entity callbacks and mark it ready, which decides whether
 * adds raise onChatAdd. The callback update also refreshes held chats from the shared chat room
 * provider. get and obtain return null until some hook creates the list.
 */
package io.summa.coligo.grid.chatroom.client;

import io.summa.coligo.grid.chatroom.ChatRoomProvider;
import io.summa.coligo.grid.data.DataProviderCallback;
import io.summa.coligo.grid.data.DataProviderObtainingCallback;
import io.summa.coligo.grid.database.PersistableModel;

import java.util.Collection;

public class ChatRoomGroupedClient extends ChatRoomDataClient {
    private ChatRoomListGrouped chatRoomList;

    @Override
    protected boolean deleteImpl(ChatRoomList list) {
        // With a list held and a list given, only the given chats are removed. If either is null,
        // the held chats are dropped for a fresh, empty list that is not yet ready.
        if (chatRoomList != null && list != null) {
            if (chatRoomList.getChatRooms() != null) {
                chatRoomList.removeChats(list.getChatRooms());
            }
        } else {
            chatRoomList = new ChatRoomListGrouped();
        }

        return true;
    }

    @Override
    protected void deleteImpl(ChatRoomList list,
                              final DataProviderCallback callback) {
        if (chatRoomList != null && list != null) {
            if (chatRoomList.getChatRooms() != null) {
                chatRoomList.removeChats(list.getChatRooms());
            }
        } else {
            chatRoomList = new ChatRoomListGrouped();
        }
        callback.onSuccess();
    }

    @Override
    public ChatRoomList get() {
        return chatRoomList;
    }

    @Override
    public ChatRoomList obtain() {
        return chatRoomList;
    }

    @Override
    public void obtain(
            DataProviderObtainingCallback<ChatRoomList> callback) {
        if (chatRoomList != null) {
            callback.onSuccess(chatRoomList);
        } else {
            callback.onError("No chats initialized.");
        }
    }

    @Override
    protected boolean insertImpl(ChatRoomList list, boolean append) {
        if (chatRoomList == null) {
            chatRoomList = new ChatRoomListGrouped();
        }
        chatRoomList.attachEntityCallbacks(this);

        // Append marks the list ready first, so each new chat raises onChatAdd, while a non-append
        // insert adds first. On a fresh list, a non-append insert of three chats raises no
        // onChatAdd, but later inserts do, since ready stays true. Neither branch clears chats
        // already held.
        if (append) {
            chatRoomList.setReady(true);
            chatRoomList.addChats(list.getChatRooms());
        } else {
            chatRoomList.addChats(list.getChatRooms());
            chatRoomList.setReady(true);
        }

        return true;
    }

    @Override
    protected void insertImpl(ChatRoomList list, boolean append,
                              final DataProviderCallback callback) {
        // The same insert as the synchronous variant, so append reports each added chat too.
        insertImpl(list, append);
        callback.onSuccess();
    }

    @Override
    public void onItemsUpdated(Collection<? extends PersistableModel> values) {
        // Updates replace chats without reordering, so the list is re-sorted before the base class
        // handles the change. The list must already exist here, as it is dereferenced directly.
        chatRoomList.sort();
        super.onItemsUpdated(values);
    }

    @Override
    protected boolean updateImpl() {
        // Only the callback variant refreshes from the provider; this one leaves the list
        // untouched and reports success.
        return true;
    }

    @Override
    protected void updateImpl(final DataProviderCallback callback) {
        if (chatRoomList == null) {
            chatRoomList = new ChatRoomListGrouped();
        }

        chatRoomList.setReady(true);
        chatRoomList.attachEntityCallbacks(this);

        // updates the chatRoomList with contents of the ChatRoomProvider
        ChatRoomProvider provider = ChatRoomProvider.INSTANCE;
        // Only chats already held are replaced, and the rest of the provider's chats are skipped.
        ChatRoomList providedList = provider.get();
        this.chatRoomList.updateChats(providedList.getChatRooms());

        callback.onSuccess();
    }
}
