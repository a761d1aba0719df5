/*
 * Caches one Roster in memory and mirrors it to the DataManager.FILESYSTEM store, reading and
 * writing a users table and a groups table. getRosterLazy rebuilds the cache from storage when
 * needed. The insert, delete and update methods write to storage first and change the cached
 * roster only when each write count matches the number of items. Asynchronous variants run the
 * same steps as tasks on mExecutor and report through an optional callback. mRoster is shared by
 * the synchronous methods, the lazy loader and the executor tasks, and a full delete can reset it
 * to null.
 */
package io.summa.coligo.grid.roster.clients;

import io.summa.coligo.grid.concurrency.TaskExecutor;
import io.summa.coligo.grid.data.DataProviderCallback;
import io.summa.coligo.grid.data.DataProviderObtainingCallback;
import io.summa.coligo.grid.database.Crud;
import io.summa.coligo.grid.database.DataManager;
import io.summa.coligo.grid.database.GridEntityDTO;
import io.summa.coligo.grid.helper.LogNonFatalsHelper;
import io.summa.coligo.grid.roster.RosterGroup;
import io.summa.coligo.grid.roster.RosterUser;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

public final class RosterDefaultClient extends RosterDataClient {
    /**
     * Runs the asynchronous tasks of this client: obtain, update, insert and delete with a
     * callback.
     */
    private final Executor mExecutor = TaskExecutor.getNewInstance(1);

    /**
     * Null until loaded or first written; deleteImpl with a null roster sets it back to null.
     */
    private Roster mRoster;

    private synchronized Roster getRosterLazy() {
        // A roster with no groups counts as unloaded. So a cache holding only users, one created
        // empty on a delete path, or one left without groups after an insert is replaced by a
        // fresh load on the next call. References handed out earlier then point at the old
        // instance.
        if (mRoster == null || mRoster.getGroups().isEmpty()) {
            List<RosterUser> userList = new LinkedList<>();
            List<RosterGroup> groupList = new LinkedList<>();
            Crud cruder = DataManager.FILESYSTEM;

            Collection<GridEntityDTO> dtoUsers = cruder.select(RosterUser.ROSTER_USER_DB_NAME);
            Collection<GridEntityDTO> dtoGroups = cruder.select(RosterGroup.ROSTER_GROUP_DB_NAME);

            for (GridEntityDTO dto : dtoUsers) {
                RosterUser user = new RosterUser();
                user.populateWithData(dto);
                userList.add(user);
            }

            for (GridEntityDTO dto : dtoGroups) {
                RosterGroup group = new RosterGroup();
                group.populateWithData(dto);
                groupList.add(group);
            }

            // Entities are added before attachEntityCallbacks, so the onGroupAdd events of the
            // load go only to the new roster's own empty set and client subscribers hear nothing
            // for it.
            mRoster = new RosterDefault();
            mRoster.addUsers(userList);
            mRoster.addGroups(groupList);
            mRoster.attachEntityCallbacks(this);
        }
        return mRoster;
    }

    @Override
    public Roster obtain() {
        return getRosterLazy();
    }

    @Override
    public void obtain(final DataProviderObtainingCallback<Roster> dataProviderObtainingCallback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // There is no error path: the callback, when not null, gets onSuccess once the
                // roster is loaded.
                Roster roster = getRosterLazy();
                if (dataProviderObtainingCallback != null) {
                    dataProviderObtainingCallback.onSuccess(roster);
                }
            }
        });
    }

    @Override
    public Roster get() {
        // May return null: it never loads from storage.
        return mRoster;
    }

    @Override
    protected void updateImpl(final DataProviderCallback dataProviderCallback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Needs a cached roster: mRoster is read without a null check, so call obtain or
                // an insert first.
                Collection<RosterGroup> groupList = mRoster.getGroups();
                Collection<RosterUser> userList = mRoster.getUsers();
                Crud cruder = DataManager.FILESYSTEM;
                // A save counts as good only when the store reports as many rows as there are
                // items. Both tables are written before the result is judged.
                boolean updatedGroups = cruder.update(groupList) == groupList.size();
                boolean updatedUsers = cruder.update(userList) == userList.size();

                if (updatedGroups && updatedUsers) {
                    if (dataProviderCallback != null) {
                        dataProviderCallback.onSuccess();
                    }
                } else {
                    if (dataProviderCallback != null) {
                        dataProviderCallback.onError("Failed to update data.");
                    }
                }
            }
        });
    }

    @Override
    protected boolean updateImpl() {
        Collection<RosterGroup> groupList = mRoster.getGroups();
        Collection<RosterUser> userList = mRoster.getUsers();
        Crud cruder = DataManager.FILESYSTEM;
        int updatedGroups;
        boolean isGroupsUpdated = (
         (updatedGroups = cruder.update(groupList)) == groupList.size()
        );
        int updatedUsers;
        boolean isUsersUpdated = (
         (updatedUsers = cruder.update(userList)) == userList.size()
        );
        // Example: 3 cached groups and update returning 2 gives isGroupsUpdated false, so the
        // counts 3 and 2 are logged and false is returned even if all users were written.
        if (!isGroupsUpdated || !isUsersUpdated) {
            LogNonFatalsHelper.log(
             RosterDefaultClient.class,
             "updateImpl",
             new IllegalStateException(
              "\nRosterDefaultClient: Couldn't update db:" +
              "\nNumber of groups to updated: " + groupList.size() +
              "\nNumber of updated groups: " + updatedGroups +
              "\nNumber of users to updated: " + userList.size() +
              "\nNumber of updated users: " + updatedUsers
             )
            );
        }
        return isGroupsUpdated && isUsersUpdated;
    }

    @Override
    protected boolean deleteImpl(Roster entity) {
        boolean isDeleted;
        Crud cruder = DataManager.FILESYSTEM;
        // A null roster clears both tables and the cache and reports success without checking the
        // store's result.
        if (entity == null) {
            cruder.nuke(RosterUser.ROSTER_USER_DB_NAME);
            cruder.nuke(RosterGroup.ROSTER_GROUP_DB_NAME);
            mRoster = null;
            isDeleted = true;
        } else {
            // Copies fix the items to remove before any change, so passing the cached roster
            // itself still removes every item it held at the start.
            List<RosterUser> userList = new LinkedList<>(entity.getUsers());
            List<RosterGroup> groupList = new LinkedList<>(entity.getGroups());
            boolean deletedGroups = cruder.delete(groupList) == groupList.size();
            boolean deletedUsers = cruder.delete(userList) == userList.size();

            // On a count mismatch the cache is left as is and false is returned.
            if (deletedGroups && deletedUsers) {
                if (mRoster == null) {
                    // The new empty roster is not attached to the client's callbacks. Because it
                    // has no groups, the next getRosterLazy call replaces it.
                    mRoster = new RosterDefault();
                }
                for (RosterGroup group : groupList) {
                    mRoster.removeGroup(group);
                }
                for (RosterUser user : userList) {
                    mRoster.removeUser(user);
                }
                isDeleted = true;
            } else {
                isDeleted = false;
            }
        }
        return isDeleted;
    }

    @Override
    protected boolean insertUsersImpl(Roster entity) {
        Collection<RosterUser> userList = entity.getUsers();
        boolean isInserted;
        // addUsers compares by equals, so users the reload already brought in are not added twice.
        if (DataManager.FILESYSTEM.insert(userList) == userList.size()) {
            if (mRoster == null) {
                // Loaded from storage, which already holds these users, so nothing stored is left out.
                getRosterLazy();
            }
            mRoster.addUsers(userList);
            isInserted = true;
        } else {
            isInserted = false;
        }
        return isInserted;
    }

    @Override
    protected boolean deleteGroupsImpl(Roster entity) {
        boolean isOperationSuccessful;
        List<RosterGroup> groupList = new LinkedList<>(entity.getGroups());

        if (DataManager.FILESYSTEM.delete(groupList) == groupList.size()) {
            isOperationSuccessful = true;
            // Unlike the insert-users and insert-groups paths, a missing cache gets an empty
            // roster here rather than a load from storage.
            if (mRoster == null) {
                mRoster = new RosterDefault();
            }
            for (RosterGroup group : groupList) {
                mRoster.removeGroup(group);
            }
        } else {
            isOperationSuccessful = false;
        }
        return isOperationSuccessful;
    }

    @Override
    protected boolean deleteUsersImpl(Roster entity) {
        boolean isOperationSuccessful;
        List<RosterUser> userList = new LinkedList<>(entity.getUsers());

        if (DataManager.FILESYSTEM.delete(userList) == userList.size()) {
            isOperationSuccessful = true;
            if (mRoster == null) {
                mRoster = new RosterDefault();
            }
            for (RosterUser user : userList) {
                mRoster.removeUser(user);
            }
        } else {
            isOperationSuccessful = false;
        }
        return isOperationSuccessful;
    }

    @Override
    protected boolean insertGroupsImpl(Roster entity) {
        Collection<RosterGroup> groupList = entity.getGroups();
        boolean isOperationSuccessful;
        // addGroups fires onGroupAdd to the attached callbacks only for groups not already in the
        // cache.
        if (DataManager.FILESYSTEM.insert(groupList) == groupList.size()) {
            if (mRoster == null) {
                // Loaded from storage, which already holds these groups, so nothing stored is left out.
                getRosterLazy();
            }
            mRoster.addGroups(groupList);
            isOperationSuccessful = true;
        } else {
            isOperationSuccessful = false;
        }
        return isOperationSuccessful;
    }

    @Override
    protected boolean noDiffImpl() {
        // Always succeeds, so noDiff always fires the insert callbacks.
        return true;
    }

    @Override
    protected void insertImpl(final Roster entity, final DataProviderCallback dataProviderCallback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Collection<RosterGroup> groupList = entity.getGroups();
                Collection<RosterUser> userList = entity.getUsers();
                Crud cruder = DataManager.FILESYSTEM;
                // Groups are written before users. If the group count falls short, the users are
                // still written, but the cache is not touched and onError is sent.
                boolean insertedGroups = cruder.insert(groupList) == groupList.size();
                boolean insertedUsers = cruder.insert(userList) == userList.size();

                if (insertedGroups && insertedUsers) {
                    // Here a missing cache becomes an empty, unattached roster holding just this
                    // roster's groups and users, not a load from storage. Example: inserting 2
                    // groups and 5 users into an empty cache leaves exactly those 7 entities.
                    if (mRoster == null) {
                        mRoster = new RosterDefault();
                    }
                    mRoster.addGroups(groupList);
                    mRoster.addUsers(userList);
                    if (dataProviderCallback != null) {
                        dataProviderCallback.onSuccess();
                    }
                } else {
                    if (dataProviderCallback != null) {
                        dataProviderCallback.onError("Failed to insert data.");
                    }
                }
            }
        });
    }

    @Override
    protected boolean insertImpl(Roster entity) {
        Collection<RosterGroup> groupList = entity.getGroups();
        Collection<RosterUser> userList = entity.getUsers();
        Crud cruder = DataManager.FILESYSTEM;
        boolean insertedGroups = cruder.insert(groupList) == groupList.size();
        boolean insertedUsers = cruder.insert(userList) == userList.size();

        if (insertedGroups && insertedUsers) {
            if (mRoster == null) {
                mRoster = new RosterDefault();
            }
            // Same cache rule as the asynchronous insert: a missing cache becomes an empty roster,
            // then groups and users are added with duplicates skipped.
            mRoster.addGroups(groupList);
            mRoster.addUsers(userList);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void deleteImpl(final Roster entity, final DataProviderCallback dataProviderCallback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Crud cruder = DataManager.FILESYSTEM;
                // Mirrors the synchronous deleteImpl: a null roster clears both tables and the
                // cache. Otherwise removal reaches the cache only when both counts match.
                if (entity == null) {
                    cruder.nuke(RosterUser.ROSTER_USER_DB_NAME);
                    cruder.nuke(RosterGroup.ROSTER_GROUP_DB_NAME);
                    mRoster = null;
                    if (dataProviderCallback != null) {
                        dataProviderCallback.onSuccess();
                    }
                } else {
                    List<RosterUser> userList = new LinkedList<>(entity.getUsers());
                    List<RosterGroup> groupList = new LinkedList<>(entity.getGroups());
                    boolean deletedGroups = cruder.delete(groupList) == groupList.size();
                    boolean deletedUsers = cruder.delete(userList) == userList.size();

                    if (deletedGroups && deletedUsers) {
                        if (mRoster == null) {
                            mRoster = new RosterDefault();
                        }
                        for (RosterGroup group : groupList) {
                            mRoster.removeGroup(group);
                        }
                        for (RosterUser user : userList) {
                            mRoster.removeUser(user);
                        }
                        if (dataProviderCallback != null) {
                            dataProviderCallback.onSuccess();
                        }
                    } else {
                        if (dataProviderCallback != null) {
                            dataProviderCallback.onError("Couldn't delete data.");
                        }
                    }
                }
            }
        });
    }
}
