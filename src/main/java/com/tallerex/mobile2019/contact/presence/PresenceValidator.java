/*
 * Rejects presence changes to null or UNKNOWN with a RequestException whose message names the
 * rejected value, so a null shows as "null".
 */
package com.tallerex.mobile2019.contact.presence;

import com.tallerex.mobile2019.errors.RequestException;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;

public class PresenceValidator {

    public void validatePresence(ContactPresence contactPresence) throws RequestException {
        if (contactPresence == null || contactPresence == ContactPresence.UNKNOWN) {
            throw new RequestException("Unable to change presence state to " + contactPresence + ".");
        }
    }
}
