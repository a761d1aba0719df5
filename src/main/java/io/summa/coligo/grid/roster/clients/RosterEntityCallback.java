/*
 * Receives roster changes as separate add and remove events for plain users, for users at a
 * position within a group, and for whole groups. The two onUserAdd and onUserRemove overloads
 * differ only in carrying the group and index.
 */
package io.summa.coligo.grid.roster.clients;

import io.summa.coligo.grid.roster.RosterGroup;
import io.summa.coligo.grid.roster.RosterUser;

/**
 * Changes of a roster, told to the roster's subscribers.
 */
public interface RosterEntityCallback {

    void onUserAdd(RosterUser rosterUser);

    void onUserRemove(RosterUser rosterUser);

    void onUserAdd(RosterGroup rosterGroup, RosterUser rosterUser, int index);

    void onUserRemove(RosterGroup rosterGroup, RosterUser rosterUser, int index);

    void onGroupAdd(RosterGroup rosterGroup);

    void onGroupRemove(RosterGroup rosterGroup, int index);
}
