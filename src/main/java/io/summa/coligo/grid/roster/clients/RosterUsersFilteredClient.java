/*
 * Keeps a flat RosterUsersFiltered built from the users of the inserted data, attaching itself as
 * the entity callback receiver. The separate user and group insert and delete methods return
 * false. Updates and noDiffImpl succeed without changing anything. Deleting with null data, or
 * before any insert, discards the roster, so obtain then reports an error.
 */
package io.summa.coligo.grid.roster.clients;

import io.summa.coligo.grid.data.DataProviderCallback;
import io.summa.coligo.grid.data.DataProviderObtainingCallback;

public class RosterUsersFilteredClient extends RosterDataClient {
    /**
     * Typed as Roster, but only ever assigned a RosterUsersFiltered or null.
     */
    private Roster roster;

    @Override
    protected synchronized boolean updateImpl() {
        return true;
    }

    @Override
    protected synchronized boolean insertImpl(Roster data) {
        // Each insert replaces the roster outright instead of merging into the old one.
        roster = new RosterUsersFiltered();
        roster.attachEntityCallbacks(this);
        roster.addUsers(data.getUsers());
        return true;
    }

    @Override
    protected synchronized boolean deleteImpl(Roster data) {
        if (data == null || roster == null) {
            roster = null;
        } else {
            // This roster holds users only; its group getter throws, so only users are removed.
            if (roster.getUsers() != null) {
                roster.getUsers().removeAll(data.getUsers());
            }
        }
        return true;
    }

    /**
     * Partial inserts and deletes are not performed here; each returns false.
     */
    @Override
    protected boolean insertGroupsImpl(Roster data) {
        return false;
    }

    @Override
    protected boolean insertUsersImpl(Roster data) {
        return false;
    }

    @Override
    protected boolean deleteUsersImpl(Roster data) {
        return false;
    }

    @Override
    protected boolean deleteGroupsImpl(Roster data) {
        return false;
    }

    @Override
    protected synchronized void updateImpl(DataProviderCallback callback) {
        callback.onSuccess();
    }

    @Override
    protected synchronized void insertImpl(Roster data, DataProviderCallback callback) {
        roster = new RosterUsersFiltered();
        roster.attachEntityCallbacks(this);
        roster.addUsers(data.getUsers());
        callback.onSuccess();
    }

    @Override
    protected synchronized void deleteImpl(Roster data, DataProviderCallback callback) {
        if (data == null || roster == null) {
            roster = null;
        } else {
            // This roster holds users only; its group getter throws, so only users are removed.
            if (roster.getUsers() != null) {
                roster.getUsers().removeAll(data.getUsers());
            }
        }
        callback.onSuccess();
    }

    @Override
    public Roster get() {
        return roster;
    }

    @Override
    protected synchronized boolean noDiffImpl() {
        return true;
    }

    @Override
    public Roster obtain() {
        return roster;
    }

    @Override
    public void obtain(DataProviderObtainingCallback<Roster> callback) {
        // With no insert yet, or after a discarding delete, the callback gets an error instead.
        if (roster != null) {
            callback.onSuccess(roster);
        } else {
            callback.onError("No roster initialized.");
        }
    }
}
