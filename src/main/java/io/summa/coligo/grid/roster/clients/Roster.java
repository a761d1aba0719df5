/*
 * Keeps an abstract roster of users and groups and relays each change to a set of
 * RosterEntityCallback listeners. Subclasses store the entities and call the on* methods after
 * changing them. Each on* method first passes the event to every subscribed callback, then runs
 * the matching after* hook. attachEntityCallbacks swaps in the data client's callback set, so
 * listeners subscribed through the client also hear this roster's changes.
 */
package io.summa.coligo.grid.roster.clients;

import io.summa.coligo.grid.roster.RosterGroup;
import io.summa.coligo.grid.roster.RosterUser;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class Roster implements RosterEntityCallback {
    /**
     * Iteration works on a snapshot, so a callback may subscribe or unsubscribe during dispatch
     * without breaking the loop. Adding an equal callback twice keeps one entry.
     */
    private Collection<RosterEntityCallback> entityCallbacks = new CopyOnWriteArraySet<>();

    public abstract void addUsers(Collection<RosterUser> rosterUsers) throws IllegalArgumentException, IllegalStateException;

    public abstract void addUser(RosterUser rosterUser) throws IllegalArgumentException, IllegalStateException;

    public abstract void addGroups(Collection<RosterGroup> rosterGroups) throws IllegalArgumentException, IllegalStateException;

    public abstract void addGroup(RosterGroup rosterGroup) throws IllegalArgumentException, IllegalStateException;

    public abstract void removeUser(RosterUser rosterUser) throws IllegalArgumentException, IllegalStateException;

    public abstract void removeGroup(RosterGroup rosterGroup) throws IllegalArgumentException, IllegalStateException;

    public abstract Collection<RosterUser> getUsers();

    public abstract Collection<RosterGroup> getGroups();

    /**
     * After-hooks run once all callbacks have seen the event; the grouped variants receive no
     * index.
     */
    public abstract void afterUserAdd(RosterUser rosterUser);

    public abstract void afterUserRemove(RosterUser rosterUser);

    public abstract void afterUserAdd(RosterGroup rosterGroup, RosterUser rosterUser);

    public abstract void afterUserRemove(RosterGroup rosterGroup, RosterUser rosterUser);

    public abstract void afterGroupAdd(RosterGroup rosterGroup);

    public abstract void afterGroupRemove(RosterGroup rosterGroup);

    /**
     * Not final, unlike the grouped-user and group events, so a subclass can replace this whole
     * dispatch. RosterDefault overrides this method and the single-user remove with empty bodies.
     */
    public void onUserAdd(RosterUser rosterUser) {
        for (RosterEntityCallback callback : entityCallbacks) {
            callback.onUserAdd(rosterUser);
        }
        afterUserAdd(rosterUser);
    }

    public void onUserRemove(RosterUser rosterUser) {
        for (RosterEntityCallback callback : entityCallbacks) {
            callback.onUserRemove(rosterUser);
        }
        afterUserRemove(rosterUser);
    }

    public final void onUserAdd(RosterGroup rosterGroup, RosterUser rosterUser, int index) {
        for (RosterEntityCallback callback : entityCallbacks) {
            callback.onUserAdd(rosterGroup, rosterUser, index);
        }
        afterUserAdd(rosterGroup, rosterUser);
    }

    public final void onUserRemove(RosterGroup rosterGroup, RosterUser rosterUser, int index) {
        for (RosterEntityCallback callback : entityCallbacks) {
            callback.onUserRemove(rosterGroup, rosterUser, index);
        }
        afterUserRemove(rosterGroup, rosterUser);
    }

    public final void onGroupAdd(RosterGroup rosterGroup) {
        for (RosterEntityCallback callback : entityCallbacks) {
            callback.onGroupAdd(rosterGroup);
        }
        afterGroupAdd(rosterGroup);
    }

    /**
     * index is whatever the caller passes. RosterDefault sends the position the group held before
     * removal, or -1 if it was absent.
     */
    public final void onGroupRemove(RosterGroup rosterGroup, int index) {
        for (RosterEntityCallback callback : entityCallbacks) {
            callback.onGroupRemove(rosterGroup, index);
        }
        afterGroupRemove(rosterGroup);
    }

    /**
     * Stores the client's own set rather than a copy, so later subscribe and unsubscribe calls on
     * either object change the same set. Callbacks added to the previous set are no longer
     * reached.
     */
    public void attachEntityCallbacks(RosterDataClient rosterDataClient) {
        this.entityCallbacks = rosterDataClient.getRosterEntityCallbacks();
    }

    public void subscribe(RosterEntityCallback callback) {
        entityCallbacks.add(callback);
    }

    public void unsubscribe(RosterEntityCallback callback) {
        entityCallbacks.remove(callback);
    }
}
