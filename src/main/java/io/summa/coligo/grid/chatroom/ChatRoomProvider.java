/*
 * Fronts one chat room list store as a single enum instance: a default client backed by the
 * filesystem store, plus any number of registered clients keyed by their class. Each insert,
 * update and delete runs on the default client first and reaches the registered clients only if
 * that step succeeds. Reads come from the default client unless a registered client's class is
 * named. In the async variants, the default client's success callback starts the registered
 * clients, and DataProviderCallbackWrapper merges their answers into one result for the caller.
 * Registering a client also hands it the default client's current list.
 */
package io.summa.coligo.grid.chatroom;

import io.summa.coligo.grid.chatroom.client.ChatRoomDataClient;
import io.summa.coligo.grid.chatroom.client.ChatRoomDataClientManagement;
import io.summa.coligo.grid.chatroom.client.ChatRoomDefaultClient;
import io.summa.coligo.grid.chatroom.client.ChatRoomList;
import io.summa.coligo.grid.data.DataProvider;
import io.summa.coligo.grid.data.DataProviderCallback;
import io.summa.coligo.grid.data.DataProviderObtainingCallback;
import io.summa.coligo.grid.database.PersistableModel;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public enum ChatRoomProvider implements
    DataProvider<ChatRoomList>, ChatRoomDataClientManagement {

  INSTANCE {
    // Registered clients, at most one per concrete class, because the key is client.getClass();
    // registering a second instance of the same class replaces the first.
    private ConcurrentHashMap<Class, ChatRoomDataClient> clients =
        new ConcurrentHashMap<>();

    // Holds the primary copy of the data; it is never put into clients, since register and
    // unregister reject it.
    private ChatRoomDefaultClient chatDefaultClient =
        new ChatRoomDefaultClient();

    @Override
    public ChatRoomDataClient getDefaultDataClient() {
      return chatDefaultClient;
    }

    @Override
    public void onDataUpdate(Collection<? extends PersistableModel> collection) {
      // Runs synchronously on the caller's thread, passing the changed items to the default client
      // first and then to each registered client.
      chatDefaultClient.onItemsUpdated(collection);
      for (ChatRoomDataClient client : clients.values()) {
        client.onItemsUpdated(collection);
      }
    }

    @Override
    public ChatRoomList get() {
      return chatDefaultClient.get();
    }

    @Override
    public boolean insert(ChatRoomList chatRoomList, boolean partialInsert) {
      // The result reflects only the default client: registered clients' return values are
      // ignored. If the default insert fails, no registered client sees the list.
      boolean ok = chatDefaultClient.insert(chatRoomList, partialInsert);
      if (ok) {
        if (clients.isEmpty()) {
          return true;
        }
        for (ChatRoomDataClient chatClient : clients.values()) {
          chatClient.insert(chatRoomList, partialInsert);
        }
      }

      return ok;
    }

    @Override
    public void insert(ChatRoomList chatRoomList, boolean partialInsert,
        DataProviderCallback callback) {
      chatDefaultClient
          .insert(chatRoomList, partialInsert, new DataProviderCallback() {

            @Override
            public void onError(String message) {
              callback.onError(message);
            }

            @Override
            public void onSuccess() {
              // A single wrapper is shared by all clients so the caller gets one answer once every
              // client has replied.
              if (!clients.isEmpty()) {
                Iterator<ChatRoomDataClient> iterator = clients.values().iterator();
                DataProviderCallbackWrapper wrapperCallback =
                    new DataProviderCallbackWrapper(callback);
                while (iterator.hasNext()) {
                  iterator.next().insert(chatRoomList, partialInsert, wrapperCallback);
                }
              } else {
                // With no registered clients the wrapper's expected count would be 0, and its
                // first increment would already give 1, so it would never report; the caller is
                // answered directly instead.
                callback.onSuccess();
              }
            }
          });
    }

    @Override
    public ChatRoomList getData(Class dataClient) {
      // The default client's class is served from the default cache, and an unregistered class
      // yields null rather than an error.
      if (dataClient.equals(ChatRoomDefaultClient.class)) {
        return getData();
      } else {
        ChatRoomDataClient client = clients.get(dataClient);
        if (client != null) {
          return client.get();
        } else {
          return null;
        }
      }
    }

    @Override
    public ChatRoomList obtain() {
      return chatDefaultClient.obtain();
    }

    @Override
    public void obtain(final DataProviderObtainingCallback<ChatRoomList> callback) {

      chatDefaultClient.obtain(
          callback);
    }

    @Override
    public void getData(final Class dataClient,
        final DataProviderObtainingCallback<ChatRoomList> callback) {

      // Unlike the synchronous overload, the default client's class is not special-cased here, so
      // passing it ends in the not-registered error.
      final ChatRoomDataClient client = clients.get(dataClient);

      if (client != null) {
        final ChatRoomList eventList = client.get();

        // A null list means the client has not been filled yet. An empty list counts as filled and
        // is returned as is.
        if (eventList != null) {

          callback.onSuccess(eventList);
        } else {

          // If client wasn't yet initialized, first get data from default cache
          // and provide it to client.
          chatDefaultClient.obtain(
              new DataProviderObtainingCallback<ChatRoomList>() {

                // Hands the default data to the client as a full, non-partial insert, so the
                // client's insert callbacks fire. The caller receives the list only after the
                // client has stored it.
                @Override
                public void onSuccess(final ChatRoomList chatRoomList) {

                  // Provide data to client
                  client.insert(chatRoomList, false, new DataProviderCallback() {

                    @Override
                    public void onError(String message) {
                      callback.onError(message);
                    }

                    @Override
                    public void onSuccess() {
                      callback.onSuccess(chatRoomList);
                    }
                  });
                }

                @Override
                public void onError(String message) {
                  callback.onError(message);
                }
              });
        }
      } else {
        callback.onError("ChatRoomList client not registered: "
            + dataClient);
      }
    }

    @Override
    public ChatRoomList getData() {
      return chatDefaultClient.get();
    }

    @Override
    public void register(ChatRoomDataClient client)
        throws IllegalArgumentException {
      // The instanceof check also rejects subclasses of the default client, not just that exact
      // class.
      if (client instanceof ChatRoomDefaultClient) {
        throw new IllegalArgumentException(
            "Not allowed to register ChatRoom default data client.");
      }
      clients.put(client.getClass(), client);

      // Provide existing data to client
      final ChatRoomList chatRoomList = chatDefaultClient.get();
      if (chatRoomList != null) {
        client.insert(chatRoomList, false, new DataProviderCallback() {

          @Override
          public void onSuccess() {
            // no action
          }

          @Override
          public void onError(String message) {
            // Seeding failure is thrown from inside the callback, so it surfaces on whichever
            // thread the client reports from, not necessarily to the caller of register.
            throw new IllegalStateException(message);
          }
        });
      }
    }

    @Override
    public void unregister(ChatRoomDataClient client)
        throws IllegalArgumentException {
      if (client instanceof ChatRoomDefaultClient) {
        throw new IllegalArgumentException(
            "Not allowed to unregister ChatRoom default data client.");
      }
      // Removal is by class, so any instance of the same class removes whichever one is
      // registered.
      clients.remove(client.getClass());
    }

    @Override
    public boolean update() {
      // Same pattern as insert: registered clients are updated only after the default succeeds,
      // and their results are ignored.
      boolean ok = chatDefaultClient.update();
      if (ok) {
        if (clients.isEmpty()) {
          return true;
        }
        for (ChatRoomDataClient client : clients.values()) {
          client.update();
        }
      }

      return ok;
    }

    @Override
    public void update(final DataProviderCallback callback) {

      chatDefaultClient.update(new DataProviderCallback() {

        @Override
        public void onError(String message) {
          callback.onError(message);
        }

        @Override
        public void onSuccess() {
          if (!clients.isEmpty()) {
            Iterator<ChatRoomDataClient> iterator = clients.values().iterator();
            DataProviderCallbackWrapper wrapperCallback =
                new DataProviderCallbackWrapper(
                    callback);
            while (iterator.hasNext()) {
              iterator.next().update(wrapperCallback);
            }
          } else {
            callback.onSuccess();
          }
        }
      });
    }

    @Override
    public boolean delete(ChatRoomList eventList) {
      // Same pattern as insert: the returned value is the default client's result alone.
      boolean ok = chatDefaultClient.delete(eventList);
      if (ok) {
        if (clients.isEmpty()) {
          return true;
        }
        for (ChatRoomDataClient client : clients.values()) {
          client.delete(eventList);
        }
      }

      return ok;
    }

    @Override
    public void delete(ChatRoomList eventList, final DataProviderCallback callback) {
      // A null list means delete everything. The no-list delete is used on each client so their
      // delete callbacks fire; otherwise only the given rooms are removed.
      if (eventList == null) {
        chatDefaultClient.delete(new DataProviderCallback() {

          @Override
          public void onError(String message) {
            callback.onError(message);
          }

          @Override
          public void onSuccess() {
            if (!clients.isEmpty()) {
              Iterator<ChatRoomDataClient> iterator = clients.values().iterator();
              DataProviderCallbackWrapper wrapperCallback =
                  new DataProviderCallbackWrapper(callback);
              while (iterator.hasNext()) {
                iterator.next().delete(wrapperCallback);
              }
            } else {
              callback.onSuccess();
            }
          }
        });
      } else {
        chatDefaultClient.delete(eventList, new DataProviderCallback() {

          @Override
          public void onError(String message) {
            callback.onError(message);
          }

          @Override
          public void onSuccess() {
            if (!clients.isEmpty()) {
              Iterator<ChatRoomDataClient> iterator = clients.values().iterator();
              DataProviderCallbackWrapper wrapperCallback =
                  new DataProviderCallbackWrapper(callback);
              while (iterator.hasNext()) {
                iterator.next().delete(eventList, wrapperCallback);
              }
            } else {
              callback.onSuccess();
            }
          }
        });
      }
    }

    // Always reports a difference.
    @Override
    public boolean noDiff() {
      return false;
    }

    // Reports the overall result once every registered client has answered.
    final class DataProviderCallbackWrapper
        implements DataProviderCallback {

      final AtomicInteger clientsFailed = new AtomicInteger();
      final AtomicInteger clientsSucceed = new AtomicInteger();
      final AtomicInteger clientsAnswered = new AtomicInteger();
      /**
       * Taken from the enclosing clients map when the wrapper is built, not re-read as answers
       * arrive.
       */
      final int clientsExpected = clients.size();
      DataProviderCallback callback;

      DataProviderCallbackWrapper(DataProviderCallback callback) {
        this.callback = callback;
      }

      @Override
      public void onError(String message) {
        clientsFailed.incrementAndGet();
        // An error counts as an answer, and the final report still waits for every client. If the
        // last answer is an error, the overall onError fires from here, with one message whatever
        // the number of failures.
        if (clientsAnswered.incrementAndGet() == clientsExpected) {
          callback.onError("Not all clients succeed.");
        }
      }

      @Override
      public void onSuccess() {
        clientsSucceed.incrementAndGet();
        // The total is compared with the number of registered clients when the wrapper was made. For
        // example, with 3 clients, 2 successes and 1 failure give a single onError after the third answer.
        if (clientsAnswered.incrementAndGet() == clientsExpected) {
          if (clientsFailed.get() == 0) {
            callback.onSuccess();
          } else {
            callback.onError("Not all clients succeed.");
          }
        }
      }
    }
  };
}
