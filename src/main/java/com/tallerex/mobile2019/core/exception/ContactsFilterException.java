/*
 * Unchecked exception whose fixed message reports a contacts filter call made with no sources.
 */
package com.tallerex.mobile2019.core.exception;

public class ContactsFilterException extends RuntimeException {

    public ContactsFilterException() {
        super("No sources when using getContactsFiltered on db API");
    }
}
