/*
 * Keeps roster users sorted into groups, where each group is paired with its own member list and
 * one user may sit in several lists. The groups list is ordered by the numeric ORDER field. Each
 * member list is kept in case-insensitive display-name order by inserting at a computed position.
 * Adding groups re-runs the grouping of every user already held, and updated users are regrouped
 * by their group ids, which moves them into or out of lists. The ready flag gates only the add
 * callbacks; remove callbacks fire whatever its value.
 */
package io.summa.coligo.grid.roster.clients;

import android.util.Log;
import android.util.Pair;

import io.summa.coligo.grid.database.PersistableModel;
import io.summa.coligo.grid.helper.LogNonFatalsHelper;
import io.summa.coligo.grid.roster.RosterGroup;
import io.summa.coligo.grid.roster.RosterUser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.UnaryOperator;

/**
 * Divides {@link Roster} users into {@link RosterGroup} groups.<br>
 * User can be divided to several groups at once.
 */
public class RosterGrouped extends Roster {
    private final String tag = this.getClass().getSimpleName();
    /**
     * False by default, so groups and users loaded before setReady(true) produce no add callbacks.
     */
    private final AtomicBoolean ready = new AtomicBoolean();
    /**
     * Each pair is a group and its members. Reordering replaces slots in place, so the list
     * returned by getGroupedUsers stays the same instance.
     */
    private CopyOnWriteArrayList<Pair<RosterGroup, CopyOnWriteArrayList<RosterUser>>> groups = new CopyOnWriteArrayList<Pair<RosterGroup, CopyOnWriteArrayList<RosterUser>>>();
    public static final String FAVORITE = "favorite";
    public static final String ONLINE = "online";
    public static final String SYSTEM = "system";

    /**
     * Collects every distinct user from all member lists in first-seen order and regroups them, so
     * users already held are placed into groups added since.
     */
    private synchronized void groupData() {
        Set<RosterUser> users = new LinkedHashSet<RosterUser>();
        for (Pair<RosterGroup, CopyOnWriteArrayList<RosterUser>> pair : groups) {
            users.addAll(pair.second);
        }
        groupData(users);
    }

    /**
     * Regroups each given RosterUser by its group ids and skips other models. Groups are sorted by
     * ORDER first, so the per-group callbacks follow group order.
     */
    synchronized void groupData(Collection<? extends PersistableModel> users) {
        sortGroups();
        for (PersistableModel model : users) {
            if (model instanceof RosterUser) {
                RosterUser user = (RosterUser) model;
                List<String> userGroups = user.getGroups();
                // A user with no group ids is dropped from every list silently, with no remove
                // callback.
                if (userGroups.isEmpty()) {
                    for (Pair<RosterGroup, CopyOnWriteArrayList<RosterUser>> group : groups) {
                        group.second.remove(user);
                    }
                } else {
                    // Example: a user listing only id a, with groups a and b present, collects b
                    // here, so the user leaves b and is added to a if absent.
                    List<String> groupsToBeRemovedFrom = new LinkedList<String>();
                    for (Pair<RosterGroup, CopyOnWriteArrayList<RosterUser>> group : groups) {
                        String id = group.first.getFieldValue(RosterGroup.ID);
                        if (!userGroups.contains(id)) {
                            groupsToBeRemovedFrom.add(id);
                        }
                    }
                    for (Pair<RosterGroup, CopyOnWriteArrayList<RosterUser>> group : groups) {
                        RosterGroup rosterGroup = group.first;
                        CopyOnWriteArrayList<RosterUser> usersList = group.second;
                        if (groupsToBeRemovedFrom.contains(rosterGroup.getFieldValue(RosterGroup.ID))) {
                            // The position is read before removal so the callback reports the
                            // index the user held.
                            if (usersList.contains(user)) {
                                int position = usersList.indexOf(user);
                                usersList.remove(user);
                                onUserRemove(rosterGroup, user, position);
                            }
                        } else {
                            if (!usersList.contains(user)) {
                                // Inserted at its name-order position rather than appended.
                                int position = addUser(user, usersList);
                                if (ready.get()) {
                                    onUserAdd(rosterGroup, user, position);
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Sorts a copy by ORDER, then overwrites each slot of groups in turn, keeping the same list
     * instance. Collections.sort is stable, so groups with equal ORDER keep their relative order.
     */
    private synchronized void sortGroups() {
        ArrayList<Pair<RosterGroup, CopyOnWriteArrayList<RosterUser>>> sortedGroups = new ArrayList<Pair<RosterGroup, CopyOnWriteArrayList<RosterUser>>>(groups);
        Collections.sort(sortedGroups, new Comparator<Pair<RosterGroup, CopyOnWriteArrayList<RosterUser>>>() {
            @Override
            public int compare(Pair<RosterGroup, CopyOnWriteArrayList<RosterUser>> lhs, Pair<RosterGroup, CopyOnWriteArrayList<RosterUser>> rhs) throws IllegalArgumentException {
                if (lhs == null || rhs == null) {
                    throw new IllegalArgumentException("Can't compare null [1]");
                }
                RosterGroup lG = lhs.first;
                RosterGroup rG = rhs.first;
                // A pair with a null group makes the sort throw IllegalArgumentException.
                if (lG != null && rG != null) {
                    String lV = lG.getFieldValue(RosterGroup.ORDER);
                    String rV = rG.getFieldValue(RosterGroup.ORDER);
                    int l = 0;
                    int r = 0;
                    // If ORDER is missing or not numeric, the parse error is only logged and that
                    // side counts as 0.
                    try {
                        // Example: ORDER values 2, 1 and a non-numeric one sort as 0, 1, 2, which
                        // places the non-numeric group first.
                        l = Integer.valueOf(lV);
                    } catch (Exception e) {
                        Log.e(tag, "Error: " + e);
                    }
                    try {
                        r = Integer.valueOf(rV);
                    } catch (Exception e) {
                        Log.e(tag, "Error: " + e);
                    }
                    return Integer.compare(l, r);
                } else {
                    throw new IllegalArgumentException("Can't compare null [2]");
                }
            }
        });
        final Iterator<Pair<RosterGroup, CopyOnWriteArrayList<RosterUser>>> sorted = sortedGroups.iterator();
        groups.replaceAll(new UnaryOperator<Pair<RosterGroup, CopyOnWriteArrayList<RosterUser>>>() {
            @Override
            public Pair<RosterGroup, CopyOnWriteArrayList<RosterUser>> apply(Pair<RosterGroup, CopyOnWriteArrayList<RosterUser>> pair) {
                // Both lists have the same length, so each slot takes the next sorted pair.
                return sorted.hasNext() ? sorted.next() : pair;
            }
        });
    }

    /**
     * Sorts the given collection in place by case-insensitive display name, so it must be mutable,
     * and the order only holds if the collection keeps insertion order. Example: names bob, Alice
     * and null come out as the empty name, Alice, bob.
     */
    private synchronized void sortUsers(Collection<RosterUser> users) {
        ArrayList<RosterUser> sortedUsers = new ArrayList<RosterUser>(users);
        Collections.sort(sortedUsers, new Comparator<RosterUser>() {
            @Override
            public int compare(RosterUser lhs, RosterUser rhs) throws IllegalArgumentException {
                if (lhs == null || rhs == null) {
                    throw new IllegalArgumentException("Can't compare null [1]");
                }
                String sortParameter = RosterUser.DISPLAY_NAME;
                // A null name is written back to the user as an empty string, so sorting changes
                // the user objects themselves.
                if (lhs.getFieldValue(sortParameter) == null) {
                    lhs.setFieldValue(sortParameter, "");
                }
                if (rhs.getFieldValue(sortParameter) == null) {
                    rhs.setFieldValue(sortParameter, "");
                }
                String lV = lhs.getFieldValue(sortParameter);
                String rV = rhs.getFieldValue(sortParameter);
                return lV.toLowerCase().compareTo(rV.toLowerCase());
            }
        });
        users.clear();
        users.addAll(sortedUsers);
    }

    public boolean isReady() {
        return ready.get();
    }

    public void setReady(boolean ready) {
        this.ready.set(ready);
    }

    /**
     * The after-add and after-remove hooks are left empty in this roster.
     */
    @Override
    public void afterUserAdd(RosterUser user) {
    }

    @Override
    public void afterUserAdd(RosterGroup group, RosterUser user) {

    }

    @Override
    public void afterGroupAdd(RosterGroup group) {

    }

    @Override
    public void afterGroupRemove(RosterGroup group) {

    }

    @Override
    public void afterUserRemove(RosterUser user) {

    }

    @Override
    public void afterUserRemove(RosterGroup group, RosterUser user) {

    }

    /**
     * Inserts the user in display-name order into each group named by its ids that does not hold it
     * yet. A user with no group ids only gets the flat add callback. An unknown group id is logged as a
     * non-fatal and skipped.
     */
    @Override
    public synchronized void addUser(RosterUser user) {
        // Each listed id is found by a linear search on the group ID field. An id listed twice
        // adds the user only once, because the contains check below skips it.
        List<String> userGroups = user.getGroups();
        if (user.getGroups().size() == 0) {
            // A groupless user is stored in no list; only the flat add is reported.
            if (ready.get()) onUserAdd(user);
            return;
        }
        for (String groupId : userGroups) {
            RosterGroup userGroup = null;
            Pair<RosterGroup, CopyOnWriteArrayList<RosterUser>> currentGroupPair = null;
            for (Pair<RosterGroup, CopyOnWriteArrayList<RosterUser>> pair : groups) {
                RosterGroup group = pair.first;
                if (groupId.equals(group.getFieldValue(RosterGroup.ID))) {
                    userGroup = group;
                    currentGroupPair = pair;
                    break;
                }
            }

            if (userGroup != null) {
                CopyOnWriteArrayList<RosterUser> users = currentGroupPair.second;
                if (users == null) {
                    users = new CopyOnWriteArrayList<RosterUser>();
                    groups.add(new Pair<RosterGroup, CopyOnWriteArrayList<RosterUser>>(userGroup, users));
                }
                if (!users.contains(user)) {
                    int position = addUser(user, users);
                    if (ready.get()) onUserAdd(userGroup, user, position);
                }
            } else {
                String message = "No group available for group id: " + groupId;
                String id = user.getFieldValue(RosterUser.ID);
                String name = user.getFieldValue(RosterUser.DISPLAY_NAME);
                message += " user:\n" + id + " name:\n" + name;
                LogNonFatalsHelper.log(RosterGrouped.class, "addUser", new IllegalStateException(message));
            }
        }
    }

    /**
     * Users are sorted first, and addUser inserts each one in name order, so each group list stays
     * in name order.
     */
    @Override
    public synchronized void addUsers(Collection<RosterUser> users) {
        // sortUsers reorders the caller's collection and may set null display names to empty
        // strings.
        sortUsers(users);
        for (RosterUser user : users) {
            addUser(user);
        }
    }

    /**
     * Inserts the user into the list ordered by display name.
     *
     * @return position the user was inserted at
     */
    private synchronized int addUser(RosterUser user, CopyOnWriteArrayList<RosterUser> usersList) {
        // Counts the members whose name sorts below the new user's, case-insensitively, and that
        // count is the insert index. Example: members Ann and Cid with new user bob give 1. A
        // member with an equal name is not counted, so the new user goes before it. A null name on
        // either side adds nothing, so a user with no name goes to 0.
        int result = 0;
        for (RosterUser rosterUser : usersList) {
            String sortParameter = RosterUser.DISPLAY_NAME;
            String lV = rosterUser.getFieldValue(sortParameter);
            String rV = user.getFieldValue(sortParameter);
            if (lV != null && rV != null && rV.toLowerCase().compareTo(lV.toLowerCase()) > 0) {
                result++;
            }
        }
        usersList.add(result, user);
        return result;
    }

    @Override
    public synchronized void addGroup(RosterGroup group) {
        // Duplicates are found by identity, not equals, so an equal but distinct group object is
        // added again.
        for (Pair<RosterGroup, CopyOnWriteArrayList<RosterUser>> pair : groups) {
            if (pair.first == group) {
                return;
            }
        }
        groups.add(new Pair<RosterGroup, CopyOnWriteArrayList<RosterUser>>(group, new CopyOnWriteArrayList<RosterUser>()));
        // Existing users are placed into the new group before onGroupAdd fires, so its user-add
        // callbacks come first.
        groupData();
        if (ready.get()) {
            onGroupAdd(group);
        }
    }

    /**
     * Unlike addGroup, each onGroupAdd fires as its group is appended and the single regrouping
     * pass runs after the loop, so group callbacks come before user callbacks.
     */
    @Override
    public synchronized void addGroups(Collection<RosterGroup> collection) {
        for (RosterGroup group : collection) {
            boolean exists = false;
            for (Pair<RosterGroup, CopyOnWriteArrayList<RosterUser>> pair : groups) {
                if (pair.first == group) {
                    exists = true;
                    break;
                }
            }
            if (exists) {
                continue;
            }
            groups.add(new Pair<RosterGroup, CopyOnWriteArrayList<RosterUser>>(group, new CopyOnWriteArrayList<RosterUser>()));
            if (ready.get()) {
                onGroupAdd(group);
            }
        }
        groupData();
    }

    @Override
    public synchronized void removeUser(RosterUser user) {
        List<String> userGroups = user.getGroups();
        // A groupless user gets only the flat remove callback, with no ready check.
        if (userGroups.size() == 0) {
            onUserRemove(user);
            return;
        }
        // Users are matched by their ID field, not by object. Each match is removed from every
        // group holding it, whatever ids the user now lists, and a null ID matches nothing.
        for (Pair<RosterGroup, CopyOnWriteArrayList<RosterUser>> pair : groups) {
            RosterGroup group = pair.first;
            CopyOnWriteArrayList<RosterUser> users = pair.second;
            // Iteration runs over a snapshot of the copy-on-write list, so removing inside the
            // loop does not disturb it.
            for (RosterUser rosterUser : users) {
                String id = RosterUser.ID;
                String rosterUserId = user.getFieldValue(id);
                if (rosterUserId != null && rosterUserId.equals(rosterUser.getFieldValue(id))) {
                    int position = users.indexOf(rosterUser);
                    users.remove(rosterUser);
                    onUserRemove(group, rosterUser, position);
                }
            }
        }
    }

    @Override
    public synchronized void removeGroup(RosterGroup group) {
        // Found by identity. Its position is read before removal for the callback, and its members
        // leave with it without per-user callbacks.
        Pair<RosterGroup, CopyOnWriteArrayList<RosterUser>> pair = null;
        for (Pair<RosterGroup, CopyOnWriteArrayList<RosterUser>> candidate : groups) {
            if (candidate.first == group) {
                pair = candidate;
                break;
            }
        }
        if (pair != null) {
            int position = groups.indexOf(pair);
            groups.remove(pair);
            onGroupRemove(group, position);
        }
    }

    @Override
    public Collection<RosterUser> getUsers() {
        // Builds a fresh set of distinct users with no set order; changes to it do not reach the
        // member lists.
        Set<RosterUser> users = new HashSet<RosterUser>();
        for (Pair<RosterGroup, CopyOnWriteArrayList<RosterUser>> pair : groups) {
            users.addAll(pair.second);
        }
        return users;
    }

    @Override
    public Collection<RosterGroup> getGroups() {
        // A fresh list of the groups in their current order.
        List<RosterGroup> rosterGroups = new LinkedList<RosterGroup>();
        for (Pair<RosterGroup, CopyOnWriteArrayList<RosterUser>> pair : groups) {
            rosterGroups.add(pair.first);
        }
        return rosterGroups;
    }

    /**
     * Copies the group collection, creating new user lists that hold the same user references.
     *
     * @return copy of group collection
     */
    public CopyOnWriteArrayList<Pair<RosterGroup, CopyOnWriteArrayList<RosterUser>>> copyCollection() {
        CopyOnWriteArrayList<Pair<RosterGroup, CopyOnWriteArrayList<RosterUser>>> newList = new CopyOnWriteArrayList<Pair<RosterGroup, CopyOnWriteArrayList<RosterUser>>>();
        for (Pair<RosterGroup, CopyOnWriteArrayList<RosterUser>> pair : groups) {
            CopyOnWriteArrayList<RosterUser> usersList = new CopyOnWriteArrayList<RosterUser>();
            usersList.addAll(pair.second);
            newList.add(new Pair<RosterGroup, CopyOnWriteArrayList<RosterUser>>(pair.first, usersList));
        }
        return newList;
    }

    /**
     * Returns the live list, not a copy; copyCollection gives a snapshot of the member lists.
     */
    public CopyOnWriteArrayList<Pair<RosterGroup, CopyOnWriteArrayList<RosterUser>>> getGroupedUsers() {
        return groups;
    }

}
