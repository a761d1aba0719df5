/*
 * Supplies the current presence options that PresenceBinder binds into view models.
 */
package com.tallerex.mobile2019.contact.presence;

import com.tallerex.mobile2019.config.ContactPrintOptions;

public interface PresenceSource {
    ContactPrintOptions getPresence();
}
