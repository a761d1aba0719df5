/*
 * Receives the found contact or the error from one lookup, along with the key and value that the
 * lookup used.
 */
package com.tallerex.mobile2019.contactevents;

import com.tallerex.mobile2019.domain.entity.contacts.Contact;

public interface ContactLookupListener {
    void onContactFound(Contact contact, String lookupKey, String lookupValue);

    void onContactError(Throwable error, String lookupKey, String lookupValue);
}
