/*
 * Looks up contacts by id. setSelectedIds copies the ids into an array and runs execute at once,
 * and buildObservable hands that array to the repository's getContactsByIds. The subscriber must
 * be set through setSubscriber beforehand, or the results are dropped.
 */
package com.tallerex.mobile2019.sip.usecase;

import java.util.List;

import com.tallerex.mobile2019.call.repository.ContactRepository;

import rx.Observable;

public class ContactIdsUseCase  extends BaseUseCase {
    private final ContactRepository contactsService;
    private String[] selectedIds;

    public ContactIdsUseCase(UseCaseSchedulers schedulers, ContactRepository contactService) {
        super(schedulers);
        this.contactsService = contactService;
    }

    @Override
    protected Observable buildObservable() {
        return contactsService.getContactsByIds(selectedIds);
    }

    public void setSelectedIds(List<String> callEntryIds) {
        selectedIds = callEntryIds.toArray(new String[callEntryIds.size()]);
        super.execute();
    }
}
