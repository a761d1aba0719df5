/*
 * Applies a presence change requested by the current user. It updates the offline and retry flags
 * kept in ContactStateStore, pushes the user to the server when client-side changes are pending,
 * and then sets the message and presence state through PresenceService. prepareForReconnect uses
 * the same store flags to remember which presence to restore once the connection returns.
 */
package com.tallerex.mobile2019.contact.presence;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.errors.TimeoutException;
import com.tallerex.mobile2019.config.ConnectionRole;
import com.tallerex.mobile2019.config.PresenceOverrideSource;
import com.tallerex.mobile2019.call.repository.ContactStateStore;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactCurrentUser;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;

public class PresenceUpdater {

    private final static AppLog LOG = AppLog.forClass(PresenceUpdater.class);
    private final ContactStateStore presenceStore;
    private final PresenceService presenceUpdater;

    public PresenceUpdater(ContactStateStore presenceStore, PresenceService presenceUpdater) {
        this.presenceStore = presenceStore;
        this.presenceUpdater = presenceUpdater;
    }

    /**
     * Stores lastPresence as the presence to restore and then clears the stop flag; a second call
     * finds the flag cleared and changes nothing.
     */
    public void prepareForReconnect(ContactPresence lastPresence) {
        LOG.debug("prepareForTryToReconnect: " + lastPresence);
        // Does nothing unless retrying is stopped.
        if (presenceStore.isStopRetryConnection()) {
            LOG.debug("setStopRetryConnection false");
            presenceStore.setUserPresenceStatusWhenOnlineAgain(lastPresence);
            presenceStore.setStopRetryConnection(false);
        }
    }

    /**
     * user is only dereferenced for presences other than MANUAL_OFFLINE and LOGGED_OFF, while the
     * message and state are set on the service for every presence, including those two.
     */
    public void updatePresenceLocally(ContactPresence presence, ContactCurrentUser user, String statusMessage) {
        LOG.debug("updatePresenceLocally: " + presence);
        // LOGGED_OFF matches neither branch, so it skips both the store flags and the server sync.
        if (presence == ContactPresence.MANUAL_OFFLINE) {
            if (!presenceStore.isManualOffline()) {
                presenceStore.setManualOfflineMode(true);
            }

        } else if (presence != ContactPresence.LOGGED_OFF) {
            // When leaving manual offline or stopped-retry state, the requested presence is
            // remembered for when the user is online again and manual offline mode is cleared; the
            // stop-retry flag itself is left as it is.
            if (presenceStore.isManualOffline() || presenceStore.isStopRetryConnection()) {
                presenceStore.setUserPresenceStatusWhenOnlineAgain(presence);

                presenceStore.setManualOfflineMode(false);
            }

            // If either the presence state or the message was set by the client, both sync markers
            // become SENDTOSERVER and the whole user is sent with the CLIENT role, so one pending
            // change sends both fields.
            if (user.getPresenceStateSync() == PresenceOverrideSource.SETBYCLIENT
                    || user.getUserMessageSync() == PresenceOverrideSource.SETBYCLIENT) {
                LOG.debug("Syncing self user presence state was changed or user message was changed.");
                user.setPresenceStateSync(PresenceOverrideSource.SENDTOSERVER);
                user.setUserMessageSync(PresenceOverrideSource.SENDTOSERVER);
                presenceUpdater.updateCurrentUser(user, ConnectionRole.CLIENT);
            }
        }
        presenceUpdater.setUserMessage(statusMessage);
        presenceUpdater.setPresenceState(presence);
    }

    /**
     * A null contact is reported as a TimeoutException; any non-null contact passes.
     */
    public void validateContact(Contact contact) throws TimeoutException {
        if (contact == null) {
            throw new TimeoutException();
        }
    }
}
