package io.summa.coligo.grid.chatroom.client;

import io.summa.coligo.grid.chatroom.ChatRoom;
import io.summa.coligo.grid.data.DataClientDeleteCallback;
import io.summa.coligo.grid.data.DataClientInsertCallback;
import io.summa.coligo.grid.data.DataClientItemsUpdateCallback;
import io.summa.coligo.grid.data.DataClientUpdateCallback;
import io.summa.coligo.grid.data.DataProviderCallback;
import io.summa.coligo.grid.data.DataProviderObtainingCallback;
import io.summa.coligo.grid.database.PersistableModel;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Base for chat room data clients. Subclasses supply storage through the *Impl methods, and the
 * public methods here wrap them and notify subscribers.
 */
public abstract class ChatRoomDataClient {

  /**
   * Copy-on-write sets let subscribers be added or removed while a notification loop runs. Each
   * loop walks a snapshot, and adding a callback twice has no effect.
   */
  private final CopyOnWriteArraySet<ChatRoomEntityCallback> entityCallbacks =
      new CopyOnWriteArraySet<>();
  private final CopyOnWriteArraySet<DataClientInsertCallback> insertCallbacks =
      new CopyOnWriteArraySet<>();
  private final CopyOnWriteArraySet<DataClientUpdateCallback> updateCallbacks =
      new CopyOnWriteArraySet<>();
  private final CopyOnWriteArraySet<DataClientDeleteCallback> deleteCallbacks =
      new CopyOnWriteArraySet<>();

  private final CopyOnWriteArraySet<DataClientItemsUpdateCallback> itemsUpdateCallbacks =
      new CopyOnWriteArraySet<>();

  /**
   * Get live {@link ChatRoomList} data from client.
   */
  public abstract ChatRoomList get();

  /**
   * Obtaining result of chat getter action.
   */
  public abstract ChatRoomList obtain();

  /**
   * Insert user chat into data storage, where data is data client related.
   *
   * @param chatRoomList to be accepted by client.
   * @return true if insertion was successful, otherwise false.
   */
  public boolean insert(ChatRoomList chatRoomList, boolean partialInsert) {

    boolean ok = insertImpl(chatRoomList, partialInsert);

    // Notify callbacks
    if (ok && !partialInsert) {
      for (DataClientInsertCallback callback : insertCallbacks) {
        callback.onInsert();
      }
    }

    return ok;
  }

  /**
   * Insert user chat list into data storage, where data is data client related.
   *
   * @param chatRoomList to be accepted by client.
   */
  public void insert(final ChatRoomList chatRoomList, final boolean partialInsert,
      final DataProviderCallback callback) {

    insertImpl(chatRoomList, partialInsert, new DataProviderCallback() {

      @Override
      public void onSuccess() {
        // Each entity callback receives every room in the given list, not only rooms that were new
        // to storage.
        if (partialInsert) {
          for (ChatRoomEntityCallback callback : entityCallbacks) {
            callback.onChatAdd(chatRoomList.getChatRooms()
                .toArray(new ChatRoom[chatRoomList.getChatRooms().size()]));
          }

          // Outside the loop, callback again refers to the method parameter, so the caller is
          // answered once.
          callback.onSuccess();
        } else {
          // Notify callbacks
          for (DataClientInsertCallback callback : insertCallbacks) {
            callback.onInsert();
          }
          // Answered after all insert subscribers have run.
          callback.onSuccess();
        }
      }

      @Override
      public void onError(String message) {
        callback.onError(message);
      }
    });
  }

  /**
   * Delete {@link ChatRoom} model.
   *
   */
  public boolean delete(ChatRoomList chatRoomList) {

    // The synchronous delete notifies delete subscribers on success. The asynchronous delete of a
    // given list below notifies none.
    boolean ok = deleteImpl(chatRoomList);

    // Notify callbacks
    if (ok) {
      for (DataClientDeleteCallback callback : deleteCallbacks) {
        callback.onDelete();
      }
    }

    return ok;
  }

  /**
   * Delete given data from data storage, where data is data client related.
   *
   * @param chatRoomList to be deleted.
   * @param callback for delegate operation result.
   */
  public void delete(final ChatRoomList chatRoomList, final DataProviderCallback callback) {

    deleteImpl(chatRoomList, new DataProviderCallback() {

      @Override
      public void onError(String message) {
        callback.onError(message);
      }

      @Override
      public void onSuccess() {
        callback.onSuccess();
      }
    });
  }

  /**
   * Delete all data into data storage, where data is data client related.
   *
   * @param callback for delegate operation result.
   */
  public void delete(final DataProviderCallback callback) {

    // A null list asks the implementation to delete everything stored.
    deleteImpl(null, new DataProviderCallback() {

      @Override
      public void onError(String message) {
        callback.onError(message);
      }

      @Override
      public void onSuccess() {
        // Notify callbacks
        for (DataClientDeleteCallback callback : deleteCallbacks) {
          callback.onDelete();
        }
        // Outside the loop this is the caller's callback, answered after every delete subscriber.
        callback.onSuccess();
      }
    });
  }

  /**
   * Update {@link ChatRoomList} list model.
   *
   * @return true if update was successful, otherwise false.
   */
  public boolean update() {

    boolean ok = updateImpl();

    // Notify callbacks
    if (ok) {
      for (DataClientUpdateCallback callback : updateCallbacks) {
        callback.onUpdate();
      }
    }

    return ok;
  }

  /**
   * Update all data into client, where data is data client related.
   *
   * @param callback for delegate operation result.
   */
  public void update(final DataProviderCallback callback) {

    updateImpl(new DataProviderCallback() {

      @Override
      public void onError(String message) {
        callback.onError(message);
      }

      @Override
      public void onSuccess() {
        // Notify callbacks
        for (DataClientUpdateCallback callback : updateCallbacks) {
          callback.onUpdate();
        }
        // Answered after every update subscriber has run.
        callback.onSuccess();
      }
    });
  }

  /**
   * Subscribe for {@link ChatRoomList} list model insertion callback.
   */
  public void subscribe(DataClientInsertCallback callback) {
    insertCallbacks.add(callback);
  }

  /**
   * Unsubscribe for {@link ChatRoomList} list model insertion callback.
   */
  public void unsubscribe(DataClientInsertCallback callback) {
    insertCallbacks.remove(callback);
  }

  /**
   * Subscribe for {@link ChatRoomList} list model update callback.
   */
  public void subscribe(DataClientUpdateCallback callback) {
    updateCallbacks.add(callback);
  }

  /**
   * Unsubscribe for {@link ChatRoomList} list model update callback.
   */
  public void unsubscribe(DataClientUpdateCallback callback) {
    updateCallbacks.remove(callback);
  }

  /**
   * Subscribe for {@link ChatRoomList} list model delete callback.
   */
  public void subscribe(DataClientDeleteCallback callback) {
    deleteCallbacks.add(callback);
  }

  /**
   * Unsubscribe for {@link ChatRoomList} list model delete callback.
   */
  public void unsubscribe(DataClientDeleteCallback callback) {
    deleteCallbacks.remove(callback);
  }

  /**
   * Subscribe for {@link ChatRoomList} list model update callback.
   */
  public void subscribe(DataClientItemsUpdateCallback callback) {
    itemsUpdateCallbacks.add(callback);
  }

  /**
   * Unsubscribe for {@link ChatRoomList} list model update callback.
   */
  public void unsubscribe(DataClientItemsUpdateCallback callback) {
    itemsUpdateCallbacks.remove(callback);
  }

  /**
   * Forwards the collection unchanged to each items-update subscriber. Nothing is stored.
   */
  public void onItemsUpdated(Collection<? extends PersistableModel> list) {
    for (DataClientItemsUpdateCallback callback : itemsUpdateCallbacks) {
      callback.onUpdate(list);
    }
  }

  /**
   * Subscribe for {@link ChatRoomEntityCallback} chat list callback.
   */
  public void subscribe(ChatRoomEntityCallback callback) {
    entityCallbacks.add(callback);

  }

  /**
   * Unsubscribe for {@link ChatRoomEntityCallback} chat list callback.
   */
  public void unsubscribe(ChatRoomEntityCallback callback) {
    entityCallbacks.remove(callback);
  }

  /**
   * Returns the live subscriber set itself. Changes made through it change who is notified.
   */
  public Collection<ChatRoomEntityCallback> getChatEntityCallbacks() {
    return entityCallbacks;
  }

  /**
   * Obtain all data into data storage, where data is data client
   * related.
   *
   * @param callback for delegate operation result.
   */
  public abstract void obtain(DataProviderObtainingCallback<ChatRoomList> callback);

  /**
   * Contract for the synchronous forms: return true only when the whole operation succeeded.
   */
  protected abstract boolean insertImpl(ChatRoomList chatRoomList, boolean partialInsert);

  protected abstract void insertImpl(ChatRoomList chatRoomList, boolean partialInsert,
      DataProviderCallback callback);

  protected abstract boolean deleteImpl(ChatRoomList chatRoomList);

  protected abstract void deleteImpl(ChatRoomList chatRoomList, DataProviderCallback callback);

  protected abstract boolean updateImpl();

  protected abstract void updateImpl(DataProviderCallback callback);
}
