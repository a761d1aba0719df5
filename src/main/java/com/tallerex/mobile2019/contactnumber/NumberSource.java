package com.tallerex.mobile2019.contactnumber;

/**
 * Represents the source of a ContactNumber as an enumeration.
 */
public enum NumberSource {
    /**
     * Only EXTERNAL_LINKS, FAVORITES and CONTACTS are formatted; the others are only cleaned.
     */
    UNKNOWN,
    DIALPAD,
    RECENTS,
    EXTERNAL_LINKS,
    FAVORITES,
    CONTACTS,
}
