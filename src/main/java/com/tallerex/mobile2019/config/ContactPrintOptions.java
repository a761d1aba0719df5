package com.tallerex.mobile2019.config;

import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPrintOrderMode;

/**
 * for customizing list of contacts and callers
 */
public class ContactPrintOptions {
    /**
     * Title of list
     */
    public String title;

    /**
     * Contact to print
     */
    public Contact contact;

    /**
     * Include Contact photo or placeholder
     */
    public boolean includePhoto;

    /**
     * Include Contact emails field
     */
    public boolean includeEmail;

    /**
     * Include Contact phones field
     */
    public boolean includePhone;

    /**
     * Include Contact address field
     */
    public boolean includeAddress;

    /**
     * Include Contact company field
     */
    public boolean includeCompany;

    /**
     * Include Contact title field
     */
    public boolean includeTitle;

    /**
     * Layout version to use.
     */
    public Version layout;

    /**
     * Order of the printed names of contacs
     */
    public ContactPrintOrderMode printOrderMode;

    /**
     * Print on the both sides
     */
    public boolean duplex;
}
