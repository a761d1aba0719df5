/*
 * Keeps users and groups in two copy-on-write lists in insertion order, skipping entries already
 * present, and reports group changes through the inherited dispatch. It overrides onUserAdd and
 * onUserRemove with empty bodies, so adding or removing a user reaches no callback and no
 * after-hook. Group add and remove still reach every subscribed callback. All the after-hooks here
 * are empty.
 */
package io.summa.coligo.grid.roster.clients;

import io.summa.coligo.grid.roster.RosterGroup;
import io.summa.coligo.grid.roster.RosterUser;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

public class RosterDefault extends Roster {
    private CopyOnWriteArrayList<RosterUser> mRosterUserList = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<RosterGroup> mRosterGroupList = new CopyOnWriteArrayList<>();

    @Override
    public void addUsers(Collection<RosterUser> rosterUsers) {
        for (RosterUser user : rosterUsers) {
            // contains uses equals, so a user equal to one already held is neither stored nor
            // announced.
            if (!mRosterUserList.contains(user)) {
                mRosterUserList.add(user);
                onUserAdd(user);
            }
        }
    }

    @Override
    public void addUser(RosterUser rosterUser) {
        if (!(mRosterUserList.contains(rosterUser)) ) {
            mRosterUserList.add(rosterUser);
            onUserAdd(rosterUser);
        }
    }

    @Override
    public void addGroups(Collection<RosterGroup> rosterGroups) {
        for (RosterGroup group : rosterGroups) {
            if (!mRosterGroupList.contains(group)) {
                mRosterGroupList.add(group);
                onGroupAdd(group);
            }
        }
    }

    @Override
    public void addGroup(RosterGroup rosterGroup) {
        if (!mRosterGroupList.contains(rosterGroup)) {
            mRosterGroupList.add(rosterGroup);
            onGroupAdd(rosterGroup);
        }
    }

    @Override
    public void removeUser(RosterUser rosterUser) {
        // Notifies even when the user was absent; the call lands in the empty onUserRemove
        // override.
        mRosterUserList.remove(rosterUser);
        onUserRemove(rosterUser);
    }

    @Override
    public void removeGroup(RosterGroup rosterGroup) {
        // The index is read before removal: with groups [A, B, C], removing B reports index 1.
        // Removing an absent group reports -1 and still notifies.
        int position = mRosterGroupList.indexOf(rosterGroup);
        mRosterGroupList.remove(rosterGroup);
        onGroupRemove(rosterGroup, position);
    }

    @Override
    public Collection<RosterUser> getUsers() {
        // Returns the live list, not a copy; changes made through it skip the duplicate check and
        // notifications.
        return mRosterUserList;
    }

    @Override
    public Collection<RosterGroup> getGroups() {
        return mRosterGroupList;
    }

    @Override
    public void afterUserAdd(RosterUser rosterUser) {

    }

    @Override
    public void afterUserRemove(RosterUser rosterUser) {

    }

    @Override
    public void afterUserAdd(RosterGroup rosterGroup, RosterUser rosterUser) {

    }

    @Override
    public void afterUserRemove(RosterGroup rosterGroup, RosterUser rosterUser) {

    }

    @Override
    public void afterGroupAdd(RosterGroup rosterGroup) {

    }

    @Override
    public void afterGroupRemove(RosterGroup rosterGroup) {

    }

    @Override
    public void onUserAdd(RosterUser rosterUser) {

    }

    @Override
    public void onUserRemove(RosterUser rosterUser) {

    }
}
