package io.summa.coligo.grid.roster.clients;

import android.text.TextUtils;

import io.summa.coligo.grid.data.DataClientDeleteCallback;
import io.summa.coligo.grid.data.DataClientInsertCallback;
import io.summa.coligo.grid.data.DataClientItemsUpdateCallback;
import io.summa.coligo.grid.data.DataClientUpdateCallback;
import io.summa.coligo.grid.data.DataProviderCallback;
import io.summa.coligo.grid.data.DataProviderObtainingCallback;
import io.summa.coligo.grid.database.PersistableModel;
import io.summa.coligo.grid.roster.RosterUser;
import io.summa.coligo.grid.roster.presence.RosterUserPresenceObserver;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Standard way to get and set {@link Roster} data.
 * Wraps all CRUD-operations, allows to cache {@link Roster} instances.  Extend this class for
 * non-standard {@link Roster} management (like support for multiple user accounts) or
 * {@link io.summa.coligo.grid.database.Crud} operations aren't enough.
 *
 */
public abstract class RosterDataClient {

    /**
     * Returned live by getRosterEntityCallbacks, so rosters attached to this client share it. All
     * these sets ignore duplicate subscriptions, and their iteration doesn't fail when a callback
     * subscribes or unsubscribes mid-dispatch.
     */
    private final CopyOnWriteArraySet<RosterEntityCallback> entityCallbacks = new CopyOnWriteArraySet<>(
    );

    private final CopyOnWriteArraySet<DataClientInsertCallback> insertCallbacks = new CopyOnWriteArraySet<>(
    );

    private final CopyOnWriteArraySet<DataClientUpdateCallback> updateCallbacks = new CopyOnWriteArraySet<>(
    );

    private final CopyOnWriteArraySet<DataClientDeleteCallback> deleteCallbacks = new CopyOnWriteArraySet<>(
    );

    private final CopyOnWriteArraySet<RosterUserPresenceObserver> presenceObservers = new CopyOnWriteArraySet<>(
    );

    /**
     * Gets the whole collection passed to onItemsUpdated, with no filtering by entity type.
     */
    private final CopyOnWriteArraySet<DataClientItemsUpdateCallback> itemsUpdateCallbacks = new CopyOnWriteArraySet<>();

    /**
     * Tries to obtain {@link Roster} instance cached by the client. If there is no such object
     * in the client, try to load data from {@link io.summa.coligo.grid.database.Crud}.
     * {@link io.summa.coligo.grid.database.DataManager} can be used to obtain {@link io.summa.coligo.grid.database.Crud} instance.
     * If there is no data in the database, the
     * method will return an empty {@link Roster} instance. The second operation blocks the thread,
     * so it's better to run it in the background in order to avoid ANR's.
     *
     * @return {@link Roster} instance, cached by the client or obtained from DB.
     */
    public abstract Roster obtain();

    /**
     * Obtains {@link Roster} asynchronously through a background thread. If there is no such
     * object cached by the client, will
     * try to load data from {@link io.summa.coligo.grid.database.Crud}; the callback is called back upon execution.
     * If there is no data in the database, the callback will
     * receive an empty {@link Roster}.
     *
     * @param callback null-able callback to execute once data preparation is done.
     */
    public abstract void obtain(DataProviderObtainingCallback<Roster> callback);

    /**
     * To be used for obtaining only cached data.
     *
     * @return {@link Roster} instance, cached by the client.
     */
    public abstract Roster get();

    /**
     * {@link Roster} CRUD Update operation, work with the cached {@link Roster} instance:
     * updates the cached data in {@link io.summa.coligo.grid.database.Crud} implementation.
     * Upon successful writing, will fire {@link DataClientUpdateCallback#onUpdate()}.
     *
     * @return true if successful, false there was an error.
     */
    public boolean update() {
        // Update callbacks fire only after updateImpl returns true. On false nobody is notified
        // and the caller just gets false.
        boolean success = updateImpl();
        if (success) {
            for (DataClientUpdateCallback updateCallback : updateCallbacks) {
                updateCallback.onUpdate();
            }
        }
        return success;
    }

    /**
     * {@link Roster} CRUD Insert operation, inserts a provided {@link Roster} instance
     * (or a hierarchy of data) into
     * {@link io.summa.coligo.grid.database.Crud} implementation. Upon successful writing, will fire
     * {@link DataClientInsertCallback#onInsert()}.
     *
     * @param element data to persist.
     * @return true if successful, false there was an error.
     */
    public boolean insert(Roster element) {
        boolean success = insertImpl(element);
        if (success) {
            for (DataClientInsertCallback insertCallback : insertCallbacks) {
                insertCallback.onInsert();
            }
        }
        return success;
    }

    /**
     * {@link Roster} CRUD Delete operation, deletes an excessive part of the cached
     * {@link Roster} instance (or the whole {@link Roster} if a null-value argument
     * is provided) from {@link io.summa.coligo.grid.database.Crud} implementation.
     * Upon successful deletion,
     * will fire {@link DataClientDeleteCallback#onDelete()}.
     *
     * @param element data to delete. Null-to-delete-all data.
     * @return true if successful, false there was an error.
     */
    public boolean delete(Roster element) {
        boolean success = deleteImpl(element);
        if (success) {
            for (DataClientDeleteCallback deleteCallback : deleteCallbacks) {
                deleteCallback.onDelete();
            }
        }
        return success;
    }

    /**
     * Unlike insert and delete, this and the three methods below fire no insert, update or delete
     * callbacks. They only return the result of the matching *Impl method.
     */
    public boolean insertUsers(Roster element) {
        return insertUsersImpl(element);
    }

    public boolean deleteGroups(Roster element) {
        return deleteGroupsImpl(element);
    }

    public boolean deleteUsers(Roster element) {
        return deleteUsersImpl(element);
    }

    public boolean insertGroups(Roster element) {
        return insertGroupsImpl(element);
    }

    /**
     * Common use case: fetching a {@link Roster} instance from a server and an app
     * checking the data against a cached one. In case if there is no new data, call
     * this method to avoid redundant insertion operations.
     *
     * @return successfulness of the operation.
     */
    public boolean noDiff() {
        // No storage write happens here. If noDiffImpl reports success, insert subscribers are
        // notified as if an insert had taken place, so a screen waiting on onInsert can refresh.
        boolean success = noDiffImpl();
        if (success) {
            for (DataClientInsertCallback insertCallback : insertCallbacks) {
                insertCallback.onInsert();
            }
        }
        return success;
    }

    /**
     * Asynchronous variant of the {@link #update()} method.
     *
     * @param callback status observer.
     */
    public void update(final DataProviderCallback callback) {
        // The callback is called without a null check, so it must not be null. The *Impl variant
        // receives this wrapper, never the caller's callback directly.
        updateImpl(
            new DataProviderCallback() {

                @Override
                public void onSuccess() {
                    for (DataClientUpdateCallback updateCallback : updateCallbacks) {
                        updateCallback.onUpdate();
                    }
                    // Subscribers are notified before the caller's own callback, on whatever
                    // thread updateImpl reports success from.
                    callback.onSuccess();
                }

                @Override
                public void onError(String message) {
                    callback.onError(message);
                }
            }
        );
    }

    /**
     * Asynchronous variant of the {@link #insert(Roster)} method.
     *
     * @param element  data to persist.
     * @param callback status observer.
     */
    public void insert(Roster element, final DataProviderCallback callback) {
        insertImpl(
            element,
            new DataProviderCallback() {

                @Override
                public void onSuccess() {
                    for (DataClientInsertCallback insertCallback : insertCallbacks) {
                        insertCallback.onInsert();
                    }
                    callback.onSuccess();
                }

                @Override
                public void onError(String message) {
                    callback.onError(message);
                }
            }
        );
    }

    /**
     * Asynchronous variant of the {@link #delete(Roster)} method.
     *
     * @param element  data to delete. Null-to-delete-all data.
     * @param callback status observer.
     */
    public void delete(Roster element, final DataProviderCallback callback) {
        deleteImpl(
            element,
            new DataProviderCallback() {

                @Override
                public void onSuccess() {
                    for (DataClientDeleteCallback deleteCallback : deleteCallbacks) {
                        deleteCallback.onDelete();
                    }
                    callback.onSuccess();
                }

                @Override
                public void onError(String message) {
                    callback.onError(message);
                }
            }
        );
    }

    /**
     * See docs on {@link RosterEntityCallback}.
     *
     * @return a {@link Collection} of callbacks to attach to propagate
     * changes in {@link RosterEntity}s to a {@link Roster} instance.
     */
    public Collection<RosterEntityCallback> getRosterEntityCallbacks() {
        // Returns the field itself, not a copy. Adding to or removing from the returned collection
        // changes what every attached roster notifies.
        return entityCallbacks;
    }

    /**
     * Observe for insertion events. Subscribe, update UI when DB is updated,
     * then unsubscribe.
     *
     * @param callback will be called back every time changes are
     *                 {@link #insert(Roster)}-ed.
     */
    public void subscribe(DataClientInsertCallback callback) {
        insertCallbacks.add(callback);
    }

    /**
     * Observe for update events. Subscribe, update UI when DB is updated,
     * then unsubscribe.
     *
     * @param callback will be called back every time changes are
     *                 {@link #update()}-ed.
     */
    public void subscribe(DataClientUpdateCallback callback) {
        updateCallbacks.add(callback);
    }

    /**
     * Observe for deletion events. Subscribe, update UI when DB is updated,
     * then unsubscribe.
     *
     * @param callback will be called back every time changes are
     *                 {@link #delete(Roster)}-ed.
     */
    public void subscribe(DataClientDeleteCallback callback) {
        deleteCallbacks.add(callback);
    }

    /**
     * Observe for item update events. Subscribe, update UI when DB is updated,
     * then unsubscribe.
     *
     * @param callback will be called back every time
     *                 {@link #onItemsUpdated(Collection)} is called.
     */
    public void subscribe(DataClientItemsUpdateCallback callback) {
        itemsUpdateCallbacks.add(callback);
    }

    public void unsubscribe(DataClientInsertCallback callback) {
        insertCallbacks.remove(callback);
    }

    public void unsubscribe(DataClientUpdateCallback callback) {
        updateCallbacks.remove(callback);
    }

    public void unsubscribe(DataClientDeleteCallback callback) {
        deleteCallbacks.remove(callback);
    }

    public void unsubscribe(DataClientItemsUpdateCallback callback) {
        itemsUpdateCallbacks.remove(callback);
    }

    public void subscribe(RosterEntityCallback entityCallback) {
        entityCallbacks.add(entityCallback);
    }

    public void unsubscribe(RosterEntityCallback entityCallback) {
        entityCallbacks.remove(entityCallback);
    }

    /**
     * Attenetively, listen some parts of the DB, get updates about user presence. Fires
     * {@link io.summa.coligo.grid.roster.presence.RosterUserPresenceObserver#onUserAvailabilityChange(RosterUser, boolean)}.
     *
     * @param presenceObserver subscribe, listen for some time, then unsubscribe.
     */
    public void subscribe(RosterUserPresenceObserver presenceObserver) {
        presenceObservers.add(presenceObserver);
    }

    /**
     * Opposite for {@link #subscribe(RosterUserPresenceObserver)}.
     *
     * @param presenceObserver unsubscribe from receiving forward events.
     */
    public void unsubscribe(RosterUserPresenceObserver presenceObserver) {
        presenceObservers.remove(presenceObserver);
    }

    /**
     * Callback to trigger DB events.
     *
     * @param entities changed, updated, or upserted entities.
     */
    public void onItemsUpdated(Collection<? extends PersistableModel> entities) {
        // Generic item subscribers always run first and see every entity, including ones that
        // aren't RosterUser.
        for (DataClientItemsUpdateCallback callback : itemsUpdateCallbacks) {
            callback.onUpdate(entities);
        }
        // Presence events come only from RosterUser entities that carry a PRESENCE_CHANGE
        // temporary value.
        for (PersistableModel entity : entities) {
            if (entity instanceof RosterUser) {
                RosterUser userUpdate = (RosterUser) entity;
                String availabilityChange = userUpdate.getTmpFieldValue(RosterUser.PRESENCE_CHANGE);
                // A null or empty value means no presence change, and no observer is called for
                // that user.
                if (!TextUtils.isEmpty(availabilityChange)) {
                    for (RosterUserPresenceObserver observer : presenceObservers) {
                        // Each observer gets two calls per user. The first passes true only when
                        // the value lower-cases to "online", for example "Online" gives true and
                        // "away" gives false. The second passes the raw string.
                        observer.onUserAvailabilityChange(userUpdate, "online".equals(
                                availabilityChange.toLowerCase()
                        ));
                        observer.onUserAvailabilityChange(userUpdate, availabilityChange);
                    }
                }
            }
        }
    }

    /**
     * Asynchronous placeholder.
     *
     * To implement a custom mechanism not depending on {@link io.summa.coligo.grid.database.Crud} or caching data.
     * Should fire {@link DataProviderCallback#onSuccess()} upon successful operation or
     * {@link DataProviderCallback#onError(String)}, otherwise.
     *
     * @param entity   content to delete.
     * @param callback status observer.
     */
    protected abstract void deleteImpl(Roster entity, DataProviderCallback callback);

    /**
     * Asynchronous placeholder.
     *
     * To implement a custom mechanism not depending on {@link io.summa.coligo.grid.database.Crud} or caching data.
     * Should fire {@link DataProviderCallback#onSuccess()} upon successful operation or
     * {@link DataProviderCallback#onError(String)}, otherwise.
     *
     * @param entity   content to insert.
     * @param callback status observer.
     */
    protected abstract void insertImpl(Roster entity, DataProviderCallback callback);

    /**
     * Asynchronous placeholder.
     *
     * To implement a custom mechanism not depending on {@link io.summa.coligo.grid.database.Crud} or caching data.
     * Should fire {@link DataProviderCallback#onSuccess()} upon successful operation or
     * {@link DataProviderCallback#onError(String)}, otherwise.
     *
     * @param callback status observer.
     */
    protected abstract void updateImpl(DataProviderCallback callback);

    /**
     * Synchronous placeholder.
     *
     * To implement a custom mechanism not depending on {@link io.summa.coligo.grid.database.Crud} or caching data.
     *
     * @param entity content to delete.
     * @return successfulness of the operation.
     */
    protected abstract boolean deleteImpl(Roster entity);

    /**
     * Synchronous placeholder.
     *
     * To implement a custom mechanism not depending on {@link io.summa.coligo.grid.database.Crud} or caching data.
     *
     * @param entity content to insert.
     * @return successfulness of the operation.
     */
    protected abstract boolean insertImpl(Roster entity);

    /**
     * Synchronous placeholder.
     *
     * To implement a custom mechanism not depending on {@link io.summa.coligo.grid.database.Crud} or caching data.
     *
     * @return successfulness of the operation.
     */
    protected abstract boolean updateImpl();

    protected abstract boolean insertUsersImpl(Roster entity);

    protected abstract boolean deleteGroupsImpl(Roster entity);

    protected abstract boolean deleteUsersImpl(Roster entity);

    protected abstract boolean insertGroupsImpl(Roster entity);

    protected abstract boolean noDiffImpl();
}
