/*
 * Holds a single RosterGrouped and keeps it in step with data operations, attaching itself as the
 * entity callback receiver whenever it creates one. Full inserts and noDiffImpl rebuild it from
 * the RosterProvider singleton, adding groups before users so each user finds its groups. They set
 * ready only afterwards, so the bulk load reports no add callbacks. The partial insert methods set
 * ready first, so the users or groups they add are reported. Updated items passed to
 * onItemsUpdated are regrouped before the parent class handles them.
 */
package io.summa.coligo.grid.roster.clients;

import io.summa.coligo.grid.data.DataProviderCallback;
import io.summa.coligo.grid.data.DataProviderObtainingCallback;
import io.summa.coligo.grid.database.PersistableModel;
import io.summa.coligo.grid.roster.RosterGroup;
import io.summa.coligo.grid.roster.RosterProvider;
import io.summa.coligo.grid.roster.RosterUser;

import java.util.Collection;

public class RosterGroupedClient extends RosterDataClient {
    /**
     * Null until an insert creates it; a delete with null data discards it.
     */
    private RosterGrouped roster;

    @Override
    protected synchronized boolean deleteImpl(Roster data) {
        // Null data, or no roster yet, clears the roster instead of deleting entries.
        if (data == null || roster == null) {
            roster = null;
        } else {
            if (roster.getUsers() != null) {
                roster.getUsers().removeAll(data.getUsers());
            }
            if (roster.getGroups() != null) {
                roster.getGroups().removeAll(data.getGroups());
                Collection<RosterGroup> groupsToBeRemoved = data.getGroups();
                // Each listed group still present is removed through removeGroup, which reports
                // its position.
                for (RosterGroup group : groupsToBeRemoved) {
                    Collection<RosterGroup> currentGroups = roster.getGroups();
                    if (currentGroups.contains(group)) {
                        roster.removeGroup(group);
                    }
                }
            }
        }
        return true;
    }

    @Override
    protected boolean insertUsersImpl(Roster data) {
        // Creates the roster on first use, so users can be inserted before any full insert.
        if (roster == null) {
            roster = new RosterGrouped();
            roster.attachEntityCallbacks(this);
        }
        roster.setReady(true);
        roster.addUsers(data.getUsers());
        return true;
    }

    @Override
    protected boolean insertGroupsImpl(Roster data) {
        if (roster == null) {
            roster = new RosterGrouped();
            roster.attachEntityCallbacks(this);
        }
        roster.setReady(true);
        roster.addGroups(data.getGroups());
        return true;
    }

    @Override
    protected boolean deleteUsersImpl(Roster data) {
        if (data != null && roster != null && roster.getUsers() != null) {
            // removeUser matches by the ID field and reports each removal per group.
            for (RosterUser user : data.getUsers()) {
                roster.removeUser(user);
            }
            roster.getUsers().removeAll(data.getUsers());
        }
        return true;
    }

    @Override
    protected boolean deleteGroupsImpl(Roster data) {
        if (data != null && roster != null && roster.getGroups() != null) {
            roster.getGroups().removeAll(data.getGroups());
            for (RosterGroup group : data.getGroups()) {
                // contains compares with equals here, while removeGroup matches by identity.
                if (roster.getGroups().contains(group)) {
                    roster.removeGroup(group);
                }
            }
        }
        return true;
    }

    @Override
    protected synchronized void deleteImpl(Roster data, DataProviderCallback callback) {
        if (data == null || roster == null) {
            roster = null;
        } else {
            if (roster.getUsers() != null) {
                roster.getUsers().removeAll(data.getUsers());
            }
            if (roster.getGroups() != null) {
                roster.getGroups().removeAll(data.getGroups());
            }
        }
        callback.onSuccess();
    }

    @Override
    protected synchronized boolean insertImpl(Roster data) {
        roster = new RosterGrouped();
        roster.attachEntityCallbacks(this);
        roster.addGroups(RosterProvider.INSTANCE.get().getGroups());
        roster.addUsers(RosterProvider.INSTANCE.get().getUsers());
        roster.setReady(true);
        return true;
    }

    @Override
    protected synchronized void insertImpl(Roster data, DataProviderCallback callback) {
        roster = new RosterGrouped();
        roster.attachEntityCallbacks(this);
        roster.addGroups(RosterProvider.INSTANCE.get().getGroups());
        roster.addUsers(RosterProvider.INSTANCE.get().getUsers());
        roster.setReady(true);
        callback.onSuccess();
    }

    @Override
    public Roster get() {
        return roster;
    }

    @Override
    public Roster obtain() {
        return roster;
    }

    @Override
    public synchronized void onItemsUpdated(Collection<? extends PersistableModel> items) {
        // Regrouped first, so the member lists already reflect the update when the parent class
        // handles it.
        roster.groupData(items);
        super.onItemsUpdated(items);
    }

    @Override
    protected void updateImpl(DataProviderCallback callback) {
        callback.onSuccess();
    }

    @Override
    public void obtain(DataProviderObtainingCallback<Roster> callback) {
        if (roster != null) {
            callback.onSuccess(roster);
        } else {
            callback.onError("No roster initialized.");
        }
    }

    @Override
    protected synchronized boolean noDiffImpl() {
        // Rebuilds only when there is no roster or it holds no groups; otherwise the roster is
        // left unchanged.
        if (roster == null || roster.getGroups().isEmpty()) {
            roster = new RosterGrouped();
            roster.attachEntityCallbacks(this);
            roster.addGroups(RosterProvider.INSTANCE.get().getGroups());
            roster.addUsers(RosterProvider.INSTANCE.get().getUsers());
            roster.setReady(true);
        }
        return true;
    }

    @Override
    protected boolean updateImpl() {
        return true;
    }

}
