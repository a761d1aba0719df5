/*
 * Wraps one RosterGroup and reads each field by its key from that group on every getter call,
 * keeping no copy of the values.
 */
package io.summa.coligo.grid;

import io.summa.coligo.grid.roster.RosterGroup;

public class RosterGroupModel {

    private RosterGroup rosterGroup;

    /**
     * Package-private, so only this package can build one; the group is stored as given, and a
     * null group makes every getter throw NullPointerException.
     */
    RosterGroupModel(RosterGroup rosterGroup) {
        this.rosterGroup = rosterGroup;
    }

    public String getId() {
        return this.rosterGroup.getFieldValue(RosterGroup.ID);
    }

    public String getName() {
        return this.rosterGroup.getFieldValue(RosterGroup.NAME);
    }

    public String getOrder() {
        return this.rosterGroup.getFieldValue(RosterGroup.ORDER);
    }

    public String getOwnerId() {
        return this.rosterGroup.getFieldValue(RosterGroup.OWNER_ID);
    }

    public String getType() {
        return this.rosterGroup.getFieldValue(RosterGroup.TYPE);
    }
}
