/*
 * Fills a view model with the contacts its own state asks for. setViewModel stores the model and
 * calls the inherited execute(). Inside a Single, buildObservable converts the model into a
 * ContactsQueryObject with Converter and passes it to ContactRepository.queryContacts. Each list
 * emitted is sorted and bound back into the same model with ViewModelBinder. The model is thus
 * both input and output, and the Observable emits one null Void per repository emission, only as a
 * signal that a bind happened.
 */
package com.tallerex.mobile2019.usecase.contacts;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.sip.usecase.BaseUseCase;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contacts.util.Converter;
import com.tallerex.mobile2019.contacts.util.ContactSorter;
import com.tallerex.mobile2019.contacts.util.ViewModelBinder;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactsQueryObject;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.functions.Func1;

public class ContactsSource<VIEWMODEL> extends BaseUseCase {
  private static final AppLog LOG = AppLog.forClass(ContactsSource.class);
  private final Converter<ContactsQueryObject, VIEWMODEL> converter;
  private final ViewModelBinder<VIEWMODEL, List<Contact>> binder;
  private final ContactRepository contactRepository;
  private final AppSettings appSettings;
  /**
   * Read both when the query is built and when the result is bound, so setViewModel must store it
   * before the run.
   */
  private VIEWMODEL viewModel;
  /**
   * Created once in the constructor and reused for every run.
   */
  private ContactSorter contactSorter;

  public ContactsSource(final DefaultSchedulers defaultSchedulers,
      final ContactRepository contactRepository,
      final Converter<ContactsQueryObject, VIEWMODEL> converter,
      final ViewModelBinder<VIEWMODEL, List<Contact>> binder, final AppSettings appSettings) {
    super(defaultSchedulers);
    this.contactRepository = contactRepository;
    this.converter = converter;
    this.binder = binder;
    this.appSettings = appSettings;
    this.contactSorter = new ContactSorter();
  }

  @Override
  protected Observable<Void> buildObservable() {
    return Single.create(new Single.OnSubscribe<ContactsQueryObject>() {
      @Override
      public void call(SingleSubscriber<? super ContactsQueryObject> singleSubscriber) {
        LOG.debug("processViewModel()");
        // Conversion happens at subscription time, so the query reflects the model's state at that
        // moment.
        singleSubscriber.onSuccess(converter.convert(viewModel));
      }
    }).flatMapObservable(new Func1<ContactsQueryObject, Observable<List<Contact>>>() {
      @Override
      public Observable<List<Contact>> call(ContactsQueryObject object) {
        LOG.debug("queryContacts(): " + object.toString());
        // Every list this Observable emits is sorted and bound, so a repository that emits several
        // times rebinds the model each time.
        return contactRepository.queryContacts(object);
      }
    }).map(new Func1<List<Contact>, Void>() {
      @Override
      public Void call(List<Contact> contacts) {
        LOG.debug("updateViewModel()");
        // A null result binds an empty list. It is sorted the same way as ContactsLoader, using
        // the swap-first-last-name setting.
        List<Contact> list = new ArrayList<>();
        if (contacts != null) {
          LOG.debug("contacts: " + contacts.size());
          list.addAll(contacts);
        }
        contactSorter.sortContacts(list, appSettings.isSwapFirstLastName());
        // Binding follows sorting, so the model receives the ordered list, which is a new list and
        // not the repository's own.
        binder.bind(list, viewModel);
        return null;
      }
    });
  }

  public void setViewModel(VIEWMODEL viewModel) {
    this.viewModel = viewModel;
    execute();
  }
}
