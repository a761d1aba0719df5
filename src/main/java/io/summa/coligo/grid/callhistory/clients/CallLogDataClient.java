/*
 * Defines a call-history client base whose subclasses supply storage through the abstract *Impl
 * hooks, while the public insert, delete, update and noDiff methods wrap those hooks and fan
 * results out to subscribers. Each callback-style method passes the subclass a wrapper callback.
 * On success the wrapper notifies every subscriber of the matching kind first and then the
 * caller's callback. On error it forwards only to the caller. The boolean variants notify
 * subscribers only when the hook returns true. Subscribers are held in per-kind copy-on-write
 * sets.
 */
package io.summa.coligo.grid.callhistory.clients;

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
 * A CallLogDataClient is a client that provides data pertaining to call histories.
 * A client may well enable the user to subscribe to changes in entities of the call logs in question.
 */
public abstract class CallLogDataClient {

    /**
     * Copy-on-write sets let a subscriber subscribe or unsubscribe during a notification loop
     * without a ConcurrentModificationException, because each loop walks a snapshot. Adding an
     * equal callback twice keeps one entry. Entity callbacks are only stored and handed out here,
     * not fired by this class.
     */
    private final CopyOnWriteArraySet<CallLogEntityCallback> entityCallbacks =
            new CopyOnWriteArraySet<CallLogEntityCallback>();
    private final CopyOnWriteArraySet<DataClientInsertCallback> insertCallbacks =
            new CopyOnWriteArraySet<DataClientInsertCallback>();
    private final CopyOnWriteArraySet<DataClientUpdateCallback> updateCallbacks =
            new CopyOnWriteArraySet<DataClientUpdateCallback>();
    private final CopyOnWriteArraySet<DataClientDeleteCallback> deleteCallbacks =
            new CopyOnWriteArraySet<DataClientDeleteCallback>();
    private final CopyOnWriteArraySet<DataClientItemsUpdateCallback> itemsUpdateCallbacks =
            new CopyOnWriteArraySet<DataClientItemsUpdateCallback>();

    protected abstract void deleteImpl(CallHistory data, DataProviderCallback callback);

    protected abstract boolean deleteImpl(CallHistory data);

    public abstract CallHistory get();

    protected abstract void insertImpl(CallHistory data, DataProviderCallback callback);

    protected abstract boolean insertImpl(CallHistory data);

    protected abstract boolean noDiffImpl();

    public abstract CallHistory obtain();

    public abstract void obtain(DataProviderObtainingCallback<CallHistory> callback);

    protected abstract void updateImpl(DataProviderCallback callback);

    protected abstract boolean updateImpl();

    /**
     * Passes null as the data. In CallLogDefaultClient a null argument clears the whole call-log
     * store rather than a subset.
     */
    public void delete(final DataProviderCallback callback) {
        deleteImpl(null, new DataProviderCallback() {
            @Override
            public void onError(String error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess() {
                // Subscribers run on whichever thread the subclass calls onSuccess from, before
                // the caller learns of success.
                for (DataClientDeleteCallback deleteCallback : deleteCallbacks) {
                    deleteCallback.onDelete();
                }
                callback.onSuccess();
            }
        });
    }

    /**
     * Returns the live set rather than a copy, so later subscribe and unsubscribe calls show
     * through the returned collection.
     */
    public Collection<CallLogEntityCallback> getCallLogEntityCallbacks() {
        return entityCallbacks;
    }

    public void insert(final CallHistory data, final DataProviderCallback callback) {
        insertImpl(data, new DataProviderCallback() {
            @Override
            public void onError(String error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess() {
                for (DataClientInsertCallback insertCallback : insertCallbacks) {
                    insertCallback.onInsert();
                }
                callback.onSuccess();
            }
        });
    }

    /**
     * Fires insert subscribers, not update subscribers, when noDiffImpl reports true.
     * CallLogDefaultClient always returns true, so every call notifies them. CallLogSearchClient
     * returns false, so none are notified.
     */
    public boolean noDiff() {
        boolean noDiff = noDiffImpl();
        if (!noDiff) {
            return noDiff;
        }
        for (DataClientInsertCallback callback : insertCallbacks) {
            callback.onInsert();
        }
        return noDiff;
    }

    /**
     * Not driven by any hook. Whoever calls it supplies the changed items, and each items-update
     * subscriber receives the same collection.
     */
    public void onItemsUpdated(Collection<? extends PersistableModel> updatedItems) {
        for (DataClientItemsUpdateCallback callback : itemsUpdateCallbacks) {
            callback.onUpdate(updatedItems);
        }
    }

    public void subscribe(DataClientInsertCallback callback) {
        insertCallbacks.add(callback);
    }

    public void unsubscribe(DataClientInsertCallback callback) {
        insertCallbacks.remove(callback);
    }

    public void update(final DataProviderCallback callback) {
        updateImpl(new DataProviderCallback() {
            @Override
            public void onError(String error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess() {
                for (DataClientUpdateCallback updateCallback : updateCallbacks) {
                    updateCallback.onUpdate();
                }
                callback.onSuccess();
            }
        });
    }

    /**
     * Same null-means-everything convention as delete(callback), but synchronous. Delete
     * subscribers fire only when deleteImpl returns true.
     */
    public boolean delete() {
        boolean deleted = deleteImpl(null);
        if (!deleted) {
            return deleted;
        }
        for (DataClientDeleteCallback callback : deleteCallbacks) {
            callback.onDelete();
        }
        return deleted;
    }

    /**
     * A false result from insertImpl, including a partial insert in the default client, skips all
     * insert subscribers.
     */
    public boolean insert(CallHistory data) {
        boolean inserted = insertImpl(data);
        if (!inserted) {
            return inserted;
        }
        for (DataClientInsertCallback callback : insertCallbacks) {
            callback.onInsert();
        }
        return inserted;
    }

    public void subscribe(DataClientUpdateCallback callback) {
        updateCallbacks.add(callback);
    }

    public void unsubscribe(DataClientUpdateCallback callback) {
        updateCallbacks.remove(callback);
    }

    /**
     * Notifies update subscribers only if updateImpl reports that every call was written.
     */
    public boolean update() {
        boolean updated = updateImpl();
        if (!updated) {
            return updated;
        }
        for (DataClientUpdateCallback callback : updateCallbacks) {
            callback.onUpdate();
        }
        return updated;
    }

    public void subscribe(DataClientDeleteCallback callback) {
        deleteCallbacks.add(callback);
    }

    public void unsubscribe(DataClientDeleteCallback callback) {
        deleteCallbacks.remove(callback);
    }

    public void subscribe(DataClientItemsUpdateCallback callback) {
        itemsUpdateCallbacks.add(callback);
    }

    public void unsubscribe(DataClientItemsUpdateCallback callback) {
        itemsUpdateCallbacks.remove(callback);
    }

    public void subscribe(CallLogEntityCallback callback) {
        entityCallbacks.add(callback);
    }

    public void unsubscribe(CallLogEntityCallback callback) {
        entityCallbacks.remove(callback);
    }

    public void delete(final CallHistory data, final DataProviderCallback callback) {
        deleteImpl(data, new DataProviderCallback() {
            @Override
            public void onError(String error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess() {
                for (DataClientDeleteCallback deleteCallback : deleteCallbacks) {
                    deleteCallback.onDelete();
                }
                callback.onSuccess();
            }
        });
    }

    /**
     * For a specific history the subclass decides success. In the default client that means the
     * store deleted exactly as many rows as the history holds.
     */
    public boolean delete(CallHistory data) {
        boolean deleted = deleteImpl(data);
        if (!deleted) {
            return deleted;
        }
        for (DataClientDeleteCallback callback : deleteCallbacks) {
            callback.onDelete();
        }
        return deleted;
    }
}
