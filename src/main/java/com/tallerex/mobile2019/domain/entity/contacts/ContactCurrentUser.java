/*
 * Subclass of Contact that adds no state or behaviour; its copying constructor reuses Contact's
 * field-by-field copy.
 */
package com.tallerex.mobile2019.domain.entity.contacts;

public class ContactCurrentUser extends Contact {
    public ContactCurrentUser(Contact c) {
        super(c);
    }

    public ContactCurrentUser() {

    }
}
