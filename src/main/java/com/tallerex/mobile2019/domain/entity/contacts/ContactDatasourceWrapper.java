/*
 * Bundles a list of contacts with one database action and one contact source to be applied to all
 * of them.
 */
package com.tallerex.mobile2019.domain.entity.contacts;

import java.util.List;

public  class ContactDatasourceWrapper {
    public ContactEntityDatabaseAction contactDatabaseAction;
    public List<Contact> contactList;
    public ContactSource source;
}
