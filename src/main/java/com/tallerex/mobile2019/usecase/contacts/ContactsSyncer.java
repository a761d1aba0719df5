/*
 * Sets which contact sources the repository uses: setSources copies the list and calls the
 * inherited execute(). buildObservable returns ContactRepository.setContactSources for that copy
 * and passes its Boolean result on unchanged.
 */
package com.tallerex.mobile2019.usecase.contacts;

import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.sip.usecase.BaseUseCase;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ContactsSyncer extends BaseUseCase {

  private final ContactRepository contactRepository;
  private List<ContactSource> sources;

  public ContactsSyncer(final ContactRepository contactRepository,
      final DefaultSchedulers defaultSchedulers) {
    super(defaultSchedulers);
    this.contactRepository = contactRepository;
  }

  @Override
  protected Observable<Boolean> buildObservable() {
    return contactRepository.setContactSources(sources);
  }

  public void setSources(List<ContactSource> sources) {
    // The copy keeps later changes to the caller's list out of the pending call.
    this.sources = new ArrayList<>(sources);
    execute();
  }
}
