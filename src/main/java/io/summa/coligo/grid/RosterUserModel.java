/*
 * Wraps one RosterUser and exposes seven of its fields as String getters, each reading the value
 * by key from the wrapped user on every call rather than storing it.
 */
package io.summa.coligo.grid;

import io.summa.coligo.grid.roster.RosterUser;

public class RosterUserModel {

    private RosterUser rosterUser;

    /**
     * Package-private like the group model; the user is kept as given, with no null check, so a
     * null user makes each getter throw NullPointerException.
     */
    RosterUserModel(RosterUser user) {
        this.rosterUser = user;
    }

    public String getAvatar() {
        return this.rosterUser.getFieldValue(RosterUser.AVATAR);
    }

    public String getDisplayName() {
        return this.rosterUser.getFieldValue(RosterUser.DISPLAY_NAME);
    }

    public String getExtension() {
        return this.rosterUser.getFieldValue(RosterUser.EXTENSION);
    }

    public String getId() {
        return this.rosterUser.getFieldValue(RosterUser.ID);
    }

    public String getJobTitle() {
        return this.rosterUser.getFieldValue(RosterUser.JOB_TITLE);
    }

    public String getPresenceCode() {
        return this.rosterUser.getFieldValue(RosterUser.PRESENCE_CODE);
    }

    public String getPresenceMessage() {
        return this.rosterUser.getFieldValue(RosterUser.PRESENCE_MESSAGE);
    }

}
