/*
 * Keeps a flat, unordered set of users with no groups and lets callers search it. Adding or
 * removing reports the change only when the set actually changes, so a user equal to one already
 * held is ignored. Every group operation throws UnsupportedOperationException. search filters with
 * validate, matching the pattern case-insensitively against the display name, the number parsed
 * from the extension or the job title, and returns the matches sorted by display name.
 */
package io.summa.coligo.grid.roster.clients;

import android.text.TextUtils;

import io.summa.coligo.grid.helper.UriHelper;
import io.summa.coligo.grid.roster.RosterGroup;
import io.summa.coligo.grid.roster.RosterUser;
import io.summa.coligo.grid.roster.SearchableRosterUsers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Roster client to display flat users list without any grouping.
 */
public class RosterUsersFiltered extends Roster implements SearchableRosterUsers {
    /**
     * A copy-on-write set, so iteration sees a snapshot and users equal by equals are held once.
     */
    private final CopyOnWriteArraySet<RosterUser> users = new CopyOnWriteArraySet<RosterUser>();


    /**
     * Group hooks and group methods throw, since this roster holds users only.
     */
    @Override
    public void afterGroupAdd(RosterGroup group) throws UnsupportedOperationException {
        dieByGroupCause();
    }

    @Override
    public void afterGroupRemove(RosterGroup group) throws UnsupportedOperationException {
        dieByGroupCause();
    }

    /**
     * The flat hooks are left empty.
     */
    @Override
    public void afterUserAdd(RosterUser user) {
    }

    @Override
    public void afterUserRemove(RosterUser user) {
    }

    @Override
    public void afterUserAdd(RosterGroup group, RosterUser user) throws UnsupportedOperationException {
        dieByGroupCause();
    }

    @Override
    public void addUser(RosterUser user) throws IllegalArgumentException, IllegalStateException {
        // onUserAdd fires only when the set did not already hold an equal user.
        if (users.add(user)) {
            onUserAdd(user);
        }
    }

    @Override
    public void afterUserRemove(RosterGroup group, RosterUser user) {

    }

    @Override
    public void addUsers(Collection<RosterUser> collection) throws IllegalArgumentException, IllegalStateException {
        for (RosterUser user : collection) {
            addUser(user);
        }
    }

    @Override
    public void removeUser(RosterUser user) throws IllegalArgumentException, IllegalStateException {
        // onUserRemove fires only when an equal user was held.
        if (users.remove(user)) {
            onUserRemove(user);
        }
    }

    @Override
    public Collection<RosterUser> getUsers() {
        // Returns the live set; removals made through it skip onUserRemove.
        return users;
    }

    public List<RosterUser> getAllUsers() {
        // A snapshot copy in set iteration order; changes to it leave the roster untouched.
        return new LinkedList<>(users);
    }

    @Override
    public void addGroup(RosterGroup group) throws UnsupportedOperationException {
        dieByGroupCause();
    }

    @Override
    public void addGroups(Collection<RosterGroup> collection) throws UnsupportedOperationException {
        dieByGroupCause();
    }

    @Override
    public void removeGroup(RosterGroup group) throws UnsupportedOperationException {
        dieByGroupCause();
    }

    @Override
    public Collection<RosterGroup> getGroups() throws UnsupportedOperationException {
        dieByGroupCause();
        // dieByGroupCause always throws, so this return never runs.
        return null;
    }

    private void dieByGroupCause() throws UnsupportedOperationException {
        throw new UnsupportedOperationException("Only users collection supported by this client.");
    }

    /**
     * Sorts the given collection in place by case-insensitive display name and writes empty
     * strings into users whose name is null.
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

    /**
     * {@inheritDoc}
     * <p/>
     * Search for users whose {@link RosterUser#DISPLAY_NAME}, {@link RosterUser#EXTENSION} number or
     * {@link RosterUser#JOB_TITLE} contains the passed value.<br>
     * Matching users are sorted by their {@link RosterUser#DISPLAY_NAME} in alphabetic order.
     * Without a pattern all users are returned.
     *
     * @throws IllegalArgumentException if more than one pattern or a non-String pattern is passed.
     */
    @Override
    public List<RosterUser> search(Object... searchPatterns) throws IllegalStateException, IllegalArgumentException {
        // A null or empty pattern list returns a copy of every user in set order, unsorted.
        if (searchPatterns != null && searchPatterns.length > 0) {
            if (searchPatterns.length > 1) {
                throw new IllegalArgumentException("Only 1 argument acceptable");
            }
            if (!(searchPatterns[0] instanceof String)) {
                throw new IllegalArgumentException("Only String type argument acceptable");
            }
            List<RosterUser> result = new LinkedList<>();
            for (RosterUser user : users) {
                if (validate(user, searchPatterns)) {
                    result.add(user);
                    // The result is re-sorted after each match, so it is in name order when
                    // returned.
                    sortUsers(result);
                }
            }
            return result;
        } else {
            return new LinkedList<>(users);
        }
    }

    @Override
    public boolean validate(RosterUser user, Object... searchPatterns) {
        // Expects a String first pattern, which search checks; any other input throws
        // ClassCastException here. Example: the pattern An matches the display name Joanna,
        // because both sides are lowercased.
        String pattern = ((String) searchPatterns[0]).toLowerCase();
        String displayName = user.getFieldValue(RosterUser.DISPLAY_NAME);
        String phoneNumber = user.getFieldValue(RosterUser.EXTENSION);
        String jobTitle = user.getFieldValue(RosterUser.JOB_TITLE);
        // Empty fields are skipped, so an empty pattern matches any user with at least one
        // non-empty field.
        return !TextUtils.isEmpty(displayName) && displayName.toLowerCase().contains(pattern)
                || !TextUtils.isEmpty(phoneNumber) && UriHelper.parseNumberFromUri(phoneNumber).toLowerCase().contains(pattern)
                || !TextUtils.isEmpty(jobTitle) && jobTitle.toLowerCase().contains(pattern);
    }

}
