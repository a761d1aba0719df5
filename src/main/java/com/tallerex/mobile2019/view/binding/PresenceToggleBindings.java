package com.tallerex.mobile2019.view.binding;

import android.widget.ToggleButton;

import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;

/**
 * Binding methods for the presence {@link ToggleButton}.
 */

public class PresenceToggleBindings {

    /**
     * Enables the toggle for a known presence. For a missing, unknown or logged off presence the
     * toggle is only enabled if one of the two flags is set.
     */
    public static void setToggleEnabled(ToggleButton view, ContactPresence contactPresence, boolean
            presenceLoaded, boolean passwordAvailable) {
        // Any presence other than null, UNKNOWN and LOGGED_OFF enables the toggle, whatever the
        // flags say.
        if (contactPresence != null
                && contactPresence != ContactPresence.UNKNOWN
                && contactPresence != ContactPresence.LOGGED_OFF) {
            view.setEnabled(true);
        } else {
            // For these presences either flag alone is enough to enable the toggle.
            view.setEnabled(presenceLoaded || passwordAvailable);
        }
    }

    /**
     * MANUAL_OFFLINE stays checked and unclickable here, although setToggleEnabled enables the
     * toggle for it. Presences not listed in the switch leave the checked and clickable state
     * unchanged.
     */
    public static void setToggleState(ToggleButton view, ContactPresence contactPresence) {
        // Presences without a usable state show the "on" state and cannot be clicked.
        if (contactPresence == null) {
            view.setChecked(true);
            view.setClickable(false);
        } else {
            switch (contactPresence) {
                case MANUAL_OFFLINE:
                case LOGGED_OFF:
                case UNKNOWN:
                    view.setChecked(true);
                    view.setClickable(false);
                    break;
                case AVAILABLE:
                case ACTIVE:
                case AWAY:
                case DO_NOT_DISTURB:
                    view.setChecked(false);
                    view.setClickable(true);
                    break;
            }
        }
    }
}
