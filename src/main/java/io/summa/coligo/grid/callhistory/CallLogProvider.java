/*
 * Keeps one default call-log client and a map of extra clients keyed by their class, and passes
 * each data operation on to them. Every write goes to the default client first. The registered
 * clients get the same call only after the default succeeds: in the callback form that means its
 * onSuccess, in the blocking form a true result. Callback forms collect the registered clients'
 * answers in a DataProviderCallbackWrapper, which reports once all have answered. Reads go to the
 * default client unless a registered client's class is asked for.
 */
package io.summa.coligo.grid.callhistory;

import android.util.Log;

import io.summa.coligo.grid.callhistory.clients.CallHistory;
import io.summa.coligo.grid.callhistory.clients.CallLogDataClient;
import io.summa.coligo.grid.callhistory.clients.CallLogDefaultClient;
import io.summa.coligo.grid.data.DataProviderCallback;
import io.summa.coligo.grid.data.DataProviderObtainingCallback;
import io.summa.coligo.grid.database.PersistableModel;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A single-constant enum, so INSTANCE and the state declared in its body exist once per loaded
 * class.
 */
public enum CallLogProvider implements CallLogDataProvider, CallLogDataClientManagement {

    INSTANCE {
        private final String TAG = CallLogProvider.class.getSimpleName();

        private CallLogDefaultClient defaultClient = new CallLogDefaultClient();
        // Keyed by concrete class, so registering a second client of the same class replaces the
        // first, and unregister removes whichever client of that class is stored, not necessarily
        // the one passed in.
        private ConcurrentHashMap<Class, CallLogDataClient> clients = new ConcurrentHashMap<Class, CallLogDataClient>();


        @Override
        public void register(CallLogDataClient client) throws IllegalArgumentException {
            // Keeping the default client out of the map stops every fan-out below from reaching it
            // twice.
            if (client instanceof CallLogDefaultClient)
                throw new IllegalArgumentException("Not allowed to register CallLog default data client.");
            clients.put(client.getClass(), client);
            // A new client is seeded with whatever the default client holds now; a failed seed
            // surfaces as an IllegalStateException thrown from inside the callback, on whatever
            // thread the client calls it.
            final CallHistory data = defaultClient.get();
            if (data != null)
                client.insert(data, new DataProviderCallback() {
                    @Override
                    public void onError(String error) {
                        throw new IllegalStateException(error);
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
        }

        @Override
        public void unregister(CallLogDataClient client) throws IllegalArgumentException {
            if (client instanceof CallLogDefaultClient)
                throw new IllegalArgumentException("Not allowed to unregister CallLog default data client.");
            clients.remove(client.getClass());
        }

        @Override
        public CallHistory getData(Class clientClass) {
            // Asking by the default client's class answers from the default client; any class that
            // isn't registered gives null.
            if (clientClass.equals(CallLogDefaultClient.class)) {
                return getData();
            }
            CallLogDataClient client = clients.get(clientClass);
            if (client != null) {
                return client.get();
            }
            return null;
        }

        @Override
        public CallLogDataClient getDefaultDataClient() {
            return defaultClient;
        }

        @Override
        public boolean noDiff() {
            // Returns false only when the default client reports a difference; each registered
            // client's noDiff is called, but its result never changes the answer.
            if (defaultClient.noDiff()) {
                if (clients.isEmpty()) return true;
                for (CallLogDataClient client : clients.values()) {
                    client.noDiff();
                }
                return true;
            } else
                return false;
        }

        @Override
        public void onDataUpdate(Collection<? extends PersistableModel> entries) {
            // The default client is updated first, then each registered client, all with the same
            // entries.
            defaultClient.onItemsUpdated(entries);
            for (CallLogDataClient client : clients.values()) {
                client.onItemsUpdated(entries);
            }
        }

        @Override
        public void update(final DataProviderCallback callback) {
            defaultClient.update(new DataProviderCallback() {
                @Override
                public void onError(String error) {
                    callback.onError(error);
                }

                @Override
                public void onSuccess() {
                    // With no registered clients the caller hears success at once, because no
                    // client would answer and the caller would otherwise never be called back.
                    if (clients.isEmpty()) {
                        callback.onSuccess();
                    } else {
                        // One wrapper is shared by every client in this fan-out so it can count
                        // their answers against the map size taken when it is built.
                        DataProviderCallbackWrapper wrapper = new DataProviderCallbackWrapper(callback);
                        for (CallLogDataClient client : clients.values()) {
                            client.update(wrapper);
                        }
                    }
                }
            });
        }

        @Override
        public CallHistory get() {
            return defaultClient.get();
        }

        @Override
        public void obtain(DataProviderObtainingCallback<CallHistory> callback) {
            defaultClient.obtain(callback);
        }

        @Override
        public boolean update() {
            // The default client must succeed; after that the result is true whatever the
            // registered clients return.
            if (defaultClient.update()) {
                if (clients.isEmpty()) return true;
                for (CallLogDataClient client : clients.values()) {
                    client.update();
                }
                return true;
            } else return false;
        }

        @Override
        public void delete(final CallHistory data, final DataProviderCallback callback) {
            defaultClient.delete(new DataProviderCallback() {
                @Override
                public void onError(String error) {
                    callback.onError(error);
                }

                @Override
                public void onSuccess() {
                    if (clients.isEmpty()) {
                        callback.onSuccess();
                    } else {
                        DataProviderCallbackWrapper wrapper = new DataProviderCallbackWrapper(callback);
                        for (CallLogDataClient client : clients.values()) {
                            client.delete(data, wrapper);
                        }
                    }
                }
            });
        }

        @Override
        public boolean delete(CallHistory dataEntity) {
            // The default client's delete takes no argument here, while each registered client is
            // given dataEntity.
            if (defaultClient.delete()) {
                if (clients.isEmpty()) return true;
                for (CallLogDataClient client : clients.values()) {
                    client.delete(dataEntity);
                }
                return true;
            } else return false;
        }

        @Override
        public void insert(final CallHistory data, boolean partialInsert, final DataProviderCallback callback) {
            defaultClient.insert(data, new DataProviderCallback() {
                @Override
                public void onError(String error) {
                    callback.onError(error);
                }

                @Override
                public void onSuccess() {
                    if (clients.isEmpty()) {
                        callback.onSuccess();
                    } else {
                        DataProviderCallbackWrapper wrapper = new DataProviderCallbackWrapper(callback);
                        for (CallLogDataClient client : clients.values()) {
                            client.insert(data, wrapper);
                        }
                    }
                }
            });
        }

        @Override
        public boolean insert(CallHistory data, boolean partialInsert) {
            // The log line reads data.getCalls(), so data must be non-null; partialInsert only
            // reaches the log.
            Log.d(TAG, "insert() called with: data = [" + data.getCalls().size() + "], partialInsert = [" + partialInsert + "]");
            if (defaultClient.insert(data)) {
                if (clients.isEmpty()) return true;
                for (CallLogDataClient client : clients.values()) {
                    client.insert(data);
                }
                return true;
            } else return false;
        }

        @Override
        public CallHistory obtain() {
            return defaultClient.obtain();
        }

        @Override
        public CallHistory getData() {
            return defaultClient.get();
        }

        @Override
        public void getData(Class clientClass, final DataProviderObtainingCallback<CallHistory> callback) {
            // Unlike getData(Class), the default client's class is looked up in the map, and since
            // it can't be registered it is reported as not registered.
            final CallLogDataClient client = clients.get(clientClass);
            if (client != null) {
                final CallHistory data = client.get();
                if (data != null) {
                    callback.onSuccess(data);
                } else {
                    // A registered client without data is filled on demand: the default client's
                    // data is obtained, inserted into the client, and only then handed to the
                    // caller; either failure goes to onError.
                    defaultClient.obtain(new DataProviderObtainingCallback<CallHistory>() {
                        @Override
                        public void onError(String error) {
                            callback.onError(error);
                        }

                        @Override
                        public void onSuccess(final CallHistory data) {
                            client.insert(data, new DataProviderCallback() {
                                @Override
                                public void onError(String error) {
                                    callback.onError(error);
                                }

                                @Override
                                public void onSuccess() {
                                    callback.onSuccess(data);
                                }
                            });
                        }
                    });
                }
            } else {
                callback.onError("CallHistory client not registered: " + clientClass);
            }
        }

        // Counts the answers of one fan-out and calls the wrapped callback once, when the count
        // reaches the number of clients registered at construction. Example: with two clients, if
        // the first fails and the second succeeds, the second answer brings clientsAnswered to 2,
        // finds clientsFailed at 1, and reports "Not all clients succeed."; two successes report
        // success.
        final class DataProviderCallbackWrapper implements DataProviderCallback {

            DataProviderCallback callback;
            final AtomicInteger clientsSucceed = new AtomicInteger();
            final AtomicInteger clientsFailed = new AtomicInteger();
            final AtomicInteger clientsAnswered = new AtomicInteger();
            final int clientsExpected = clients.size();

            DataProviderCallbackWrapper(DataProviderCallback wrappedCallback) {
                callback = wrappedCallback;
            }

            @Override
            public void onError(String error) {
                clientsFailed.incrementAndGet();
                // The target is the number of clients when the wrapper was made, so registering
                // or unregistering a client while answers are pending doesn't change it.
                if (clientsAnswered.incrementAndGet() == clientsExpected)
                    callback.onError("Not all clients succeed.");
            }

            @Override
            public void onSuccess() {
                clientsSucceed.incrementAndGet();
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
