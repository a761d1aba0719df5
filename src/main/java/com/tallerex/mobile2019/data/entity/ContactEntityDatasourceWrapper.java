/*
 * Holds a batch of contacts from one source together with the database action to apply to them.
 * The constructor copies the incoming list into its own, and the getter hands out a further copy.
 * As a result, neither the caller's list nor later edits to a returned list change the batch.
 */
package com.tallerex.mobile2019.data.entity;

import com.tallerex.mobile2019.data.entity.dto.ContactDto;
import com.tallerex.mobile2019.domain.entity.contacts.ContactEntityDatabaseAction;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper for datasource object
 */
public class ContactEntityDatasourceWrapper {

    private final ContactEntityDatabaseAction contactEntityDatabaseAction;
    private final ContactSource source;
    private List<ContactDto> contactsDatasourceList = new ArrayList<>();

    public ContactEntityDatasourceWrapper(List<? extends ContactDto> contactsFromDatasource, ContactEntityDatabaseAction contactEntityDatabaseAction, ContactSource contactSource) {
        // A null input list throws NullPointerException here.
        contactsDatasourceList.addAll(contactsFromDatasource);
        this.contactEntityDatabaseAction = contactEntityDatabaseAction;
        this.source = contactSource;
    }

    public ContactEntityDatabaseAction getContactEntityDatabaseAction() {
        return contactEntityDatabaseAction;
    }

    public List<ContactDto> getContactsDatasourceList() {
        return new ArrayList<>(contactsDatasourceList);
    }

    public ContactSource getSource() {
        return source;
    }
}
