/*
 * Keeps chat rooms in memory and mirrors them to the filesystem-backed store
 * DataManager.FILESYSTEM. Async operations are queued on a one-thread executor, so they run one at
 * a time in submission order, while the sync overloads run on the caller's thread. get() returns
 * the in-memory list, creating an empty one if needed, while obtain reloads from storage when that
 * list is null or empty. A write succeeds only when the store reports as many affected rows as
 * rooms passed in.
 */
package io.summa.coligo.grid.chatroom.client;

import io.summa.coligo.grid.chatroom.ChatRoom;
import io.summa.coligo.grid.concurrency.TaskExecutor;
import io.summa.coligo.grid.data.DataProviderCallback;
import io.summa.coligo.grid.data.DataProviderObtainingCallback;
import io.summa.coligo.grid.database.Crud;
import io.summa.coligo.grid.database.DataManager;
import io.summa.coligo.grid.database.GridEntityDTO;
import io.summa.coligo.grid.helper.LogNonFatalsHelper;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public class ChatRoomDefaultClient extends ChatRoomDataClient {

  // Used to perform entity operations in a single thread.
  private Executor mExecutor = TaskExecutor.getNewInstance(1);

  /**
   * Null until the first get, obtain or full insert, and set back to null after an async
   * delete-all.
   */
  private ChatRoomList chatRoomList;

  /**
   * Reloads from the store whenever the list is null or empty, replacing the cached object, so an
   * empty list handed out earlier by get() stops being the cached one. Synchronized so concurrent
   * loads do not build two lists.
   */
  private synchronized ChatRoomList getChattingLazy() {

    if (chatRoomList == null || chatRoomList.getChatRooms().isEmpty()) {
      chatRoomList = new ChatRoomListDefault();
      CopyOnWriteArrayList<ChatRoom> chats = new CopyOnWriteArrayList<>();
      for (GridEntityDTO dto : DataManager.FILESYSTEM.select(ChatRoom.CHAT_DB_NAME)) {
        ChatRoom chat = new ChatRoom();
        chat.populateWithData(dto);
        chats.add(chat);
      }
      chatRoomList.addChats(chats);
      chatRoomList.attachEntityCallbacks(this);
    }
    return chatRoomList;
  }

  @Override
  public ChatRoomList get() {
    // Not synchronized, and never returns null. An empty list is created without reading storage.
    return chatRoomList == null ? (chatRoomList = new ChatRoomListDefault()): chatRoomList;
  }

  @Override
  public ChatRoomList obtain() {
    return getChattingLazy();
  }

  @Override
  protected boolean insertImpl(ChatRoomList chatRoomList, boolean partialInsert) {

    Collection<ChatRoom> list = chatRoomList.getChatRooms();
    int inserted = DataManager.FILESYSTEM.insert(list);
    // Every room must be written. For example, with 5 rooms and 4 inserted, ok is false and memory
    // is unchanged, although the store already holds those 4.
    boolean ok = inserted == list.size();

    if (ok) {
      // A partial insert appends to the current list, while a full insert replaces the cached list
      // with the caller's object.
      if (partialInsert) {
        get().addChats(chatRoomList.getChatRooms());
      } else {
        this.chatRoomList = chatRoomList;
      }
    }
    return ok;
  }

  @Override
  protected void insertImpl(final ChatRoomList chatRoomList, final boolean partialInsert,
      final DataProviderCallback callback) {

    // Same logic as the sync overload, run on the executor. A null callback is allowed, and the
    // result is then dropped.
    mExecutor.execute(new Runnable() {

      @Override
      public void run() {

        Collection<ChatRoom> list = chatRoomList.getChatRooms();
        int inserted = DataManager.FILESYSTEM.insert(list);
        boolean ok = inserted == list.size();

        if (ok) {
          if (partialInsert) {
            ChatRoomDefaultClient.this.get().addChats(chatRoomList.getChatRooms());
          } else {
            ChatRoomDefaultClient.this.chatRoomList = chatRoomList;
          }
          if (callback != null) {
            callback.onSuccess();
          }
        } else {
          if (callback != null) {
            callback.onError(
                "Failed to insert data.\nNumber of data to insert" + list.size()
                    + "\nNumber of inserted data " + inserted);
          }
        }
      }
    });
  }

  @Override
  protected boolean deleteImpl(ChatRoomList chatRoomList) {

    boolean ok = false;

    // Collect the chat rooms to delete; all stored ones when no list is given
    final Crud crud = DataManager.FILESYSTEM;
    List<ChatRoom> chatRooms = new LinkedList<>();

    // With no list given, every stored room is loaded from the store so that all of them are
    // deleted.
    if (chatRoomList == null) {

      for (GridEntityDTO crudList : crud.select(ChatRoom.CHAT_DB_NAME)) {
        ChatRoom chatRoom = new ChatRoom();
        chatRoom.populateWithData(crudList);
        chatRooms.add(chatRoom);
      }
    } else {
      chatRooms.addAll(chatRoomList.getChatRooms());
    }

    int deletedEntities = crud.delete(chatRooms);

    // Only the store is changed here; the in-memory list keeps the deleted rooms.
    ok = deletedEntities == chatRooms.size();

    return ok;
  }

  @Override
  protected void deleteImpl(final ChatRoomList chatRoomList, final DataProviderCallback callback) {

    mExecutor.execute(new Runnable() {

      @Override
      public void run() {

        boolean ok = false;
        boolean deleteAll = false;

        // Collect the chat rooms to delete; all stored ones when no list is given
        final Crud crud = DataManager.FILESYSTEM;
        List<ChatRoom> chatRooms = new LinkedList<>();

        if (chatRoomList == null) {

          deleteAll = true;
          for (GridEntityDTO crudList : crud.select(ChatRoom.CHAT_DB_NAME)) {
            ChatRoom chatRoom = new ChatRoom();
            chatRoom.populateWithData(crudList);
            chatRooms.add(chatRoom);
          }
        } else {
          chatRooms.addAll(chatRoomList.getChatRooms());
        }

        int deletedEntities = DataManager.FILESYSTEM.delete(chatRooms);

        ok = deletedEntities == chatRooms.size();

        if (ok) {
          if (callback != null) {
            // Only a delete-all clears the cached list, so the next obtain reloads from storage.
            if (deleteAll) {
              ChatRoomDefaultClient.this.chatRoomList = null;
            }
            callback.onSuccess();
          }
        } else {
          if (callback != null) {
            callback.onError("Couldn't delete data.");
          }
        }
      }
    });
  }

  @Override
  protected boolean updateImpl() {

    // Writes the in-memory rooms back to the store. A count mismatch is logged as a non-fatal
    // error and returned as false.
    final ChatRoomList chatRoomList = get();
    final int updatedEntities = DataManager.FILESYSTEM.update(chatRoomList.getChatRooms());

    if (updatedEntities != chatRoomList.getChatRooms().size()) {
      String msg = "updateChats() [ FAILURE ] : " + "numberOfUpdatedChats= "
          + updatedEntities + " , numberOfAllChats=" + chatRoomList.getChatRooms().size();
      LogNonFatalsHelper.log(getClass(), "updateImpl", new IllegalStateException(msg));

    }

    return updatedEntities == chatRoomList.getChatRooms().size();
  }

  @Override
  protected void updateImpl(final DataProviderCallback callback) {

    mExecutor.execute(new Runnable() {

      @Override
      public void run() {
        // Compares the store's updated count with the size of the in-memory list, read through
        // get().
        boolean ok =
            DataManager.FILESYSTEM
                .update(ChatRoomDefaultClient.this.get().getChatRooms())
                == ChatRoomDefaultClient.this.get().getChatRooms().size();
        if (ok) {
          if (callback != null) {
            callback.onSuccess();
          }
        } else {
          if (callback != null) {
            callback.onError("Failed to update data.");
          }
        }
      }
    });
  }

  @Override
  public void obtain(final DataProviderObtainingCallback<ChatRoomList> callback) {

    mExecutor.execute(new Runnable() {

      @Override
      public void run() {

        // The lazy load runs on the executor, so it waits behind any writes queued before it.
        final ChatRoomList list = getChattingLazy();

        if (callback != null) {

          callback.onSuccess(list);
        }
      }
    });
  }
}
