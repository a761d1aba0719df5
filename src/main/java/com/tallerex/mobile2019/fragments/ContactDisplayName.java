/*
 * Picks the name to show for a contact or caller. A quoted name taken from the raw id comes first,
 * then the contact's formatted multiline name, then its important phone number, and last the
 * fallback name from the caller. ContactNameParams carries these inputs, and getDisplayName tries
 * them in that order.
 */
package com.tallerex.mobile2019.fragments;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.contacts.util.ContactNameFormatter;
import com.tallerex.mobile2019.contacts.util.SipNumberUtils;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;

public final class ContactDisplayName {

    private static final AppLog LOG = AppLog.forClass(ContactDisplayName.class);

    /**
     * Holds the inputs and never changes after construction. contact may be null, and fetchDetails
     * decides whether the contact's name order is set before its name is formatted.
     */
    public static class ContactNameParams {
        private final String fallbackName;
        private final Contact contact;
        private final String rawId;
        private final boolean fetchDetails;

        public ContactNameParams(
                final String rawId,
                final String fallbackName,
                final Contact contact,
                final boolean fetchContactDetails
        ) {
            this.rawId = rawId;
            this.fallbackName = fallbackName;
            this.contact = contact;
            this.fetchDetails = fetchContactDetails;
        }
    }

    private ContactDisplayName() {
    }

    /**
     * Returns null when the formatted name is empty and the contact has no important number.
     * getDisplayName then replaces that null with the fallback.
     */
    private static String resolveContactName(final Contact contact, boolean fetchDetails) {
        LOG.debug("getContactName()");
        if (fetchDetails) {
            ContactNameFormatter.setNameOrder(contact, true);
        }

        String contactName = ContactNameFormatter.toMultilineName(contact);
        if (contactName.length() > 0) {
            return contactName;
        }

        String extractedName = null;
        final ContactNumber contactNumber = contact.getPhoneNumbers().getImportant();
        if (contactNumber != null) {
            extractedName = contactNumber.getPhoneNumber();
        }

        return extractedName;
    }

    public static String getDisplayName(final ContactNameParams params) {
        // isEmpty is called on the extracted name, so extractQuotedName must return a non-null
        // string. A non-empty quoted name wins even when a contact is given.
        String displayName = SipNumberUtils.extractQuotedName(params.rawId);
        if (params.contact == null) {
            LOG.debug("contact null");
            if (displayName.isEmpty()) {
                displayName = params.fallbackName;
            }
        } else { // contact != null
            if (displayName.isEmpty()) {
                displayName = resolveContactName(params.contact, params.fetchDetails);

                // Example: no quoted name, an empty formatted name and no important number give
                // null, so fallbackName is used. If fallbackName is null too, the method returns
                // null.
                if (displayName == null) {
                    displayName = params.fallbackName;
                }
            }
        }

        return displayName;
    }
}
