package io.summa.coligo.grid.roster.presence;

import io.summa.coligo.grid.roster.RosterUser;

/**
 * Told when a roster user's availability changes: once as online yes/no, once with the raw presence.
 */
public interface RosterUserPresenceObserver {

    void onUserAvailabilityChange(RosterUser user, boolean isOnline);

    void onUserAvailabilityChange(RosterUser user, String availability);
}
