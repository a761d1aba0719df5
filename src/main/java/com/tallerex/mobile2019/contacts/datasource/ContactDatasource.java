/*
 * Contract for a contact source: a stream of contact change batches, a stream of presence data,
 * the source it stands for, and a refresh hook.
 */
package com.tallerex.mobile2019.contacts.datasource;

import com.tallerex.mobile2019.data.entity.ContactEntityDatasourceWrapper;
import com.tallerex.mobile2019.data.entity.dto.ContactPresenceListDto;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;

import rx.Observable;

public interface ContactDatasource {

    Observable<ContactEntityDatasourceWrapper> getContactsObservable();
    Observable<ContactPresenceListDto> getPresenceList();
    ContactSource getContactSource();
    void refresh();
}
