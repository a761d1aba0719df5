/*
 * Maps a contact presence and a status text onto a PresenceConfiguration with away and
 * do-not-disturb flags; the text is copied unchanged in every case.
 */
package com.tallerex.mobile2019.contact.presence;

import com.tallerex.mobile2019.config.PresenceConfiguration;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;

public class PresenceMapper {

    private PresenceConfiguration buildPresence(boolean isAway, boolean isDnD, String statusText) {
        PresenceConfiguration presenceConfig = new PresenceConfiguration();
        presenceConfig.setAway(isAway);
        presenceConfig.setDoNotDisturb(isDnD);
        presenceConfig.setAwayText(statusText);
        return presenceConfig;
    }

    /**
     * contactPresence must not be null, since switching on a null enum throws
     * NullPointerException.
     */
    public PresenceConfiguration toViewModel(ContactPresence contactPresence, String statusText) {
        PresenceConfiguration presenceConfiguration;
        switch (contactPresence) {
            case AVAILABLE:
                presenceConfiguration = buildPresence(false, false, statusText);
                break;
            case DO_NOT_DISTURB:
                presenceConfiguration = buildPresence(false, true, statusText);
                break;
            case AWAY:
                presenceConfiguration = buildPresence(true, false, statusText);
                break;
            // Any other presence, such as MANUAL_OFFLINE, LOGGED_OFF or UNKNOWN, gets the same
            // flags as AVAILABLE: neither away nor do-not-disturb.
            default:
                presenceConfiguration = buildPresence(false, false, statusText);
                break;
        }

        return presenceConfiguration;
    }
}
