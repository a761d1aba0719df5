/*
 * Binds one contact into a view model supplied by the caller. setContact or setContactNumber
 * stores the contact key, the view model and optionally a number, then calls the inherited
 * execute(). The subscriber looks the key up in ContactRepository and binds the result through
 * ViewModelBinder. When nothing is found, it binds a new Contact instead, with an empty first
 * name, the platform's unknown-name string as last name and the stored number. The Observable
 * emits no items and only completes.
 */
package com.tallerex.mobile2019.usecase.contacts;

import android.content.Context;

import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.sip.usecase.BaseUseCase;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.contacts.util.ViewModelBinder;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;

import rx.Observable;
import rx.Subscriber;

public class ContactListView<VIEWMODEL> extends BaseUseCase {

  private final ViewModelBinder<VIEWMODEL, Contact> viewModelBinder;
  private final ContactRepository contactRepository;
  private final Context context;
  private String contactKey;
  private VIEWMODEL viewModel;
  private ContactNumber contactNumber;

  public ContactListView(final DefaultSchedulers defaultSchedulers,
      final ContactRepository contactRepository,
      final ViewModelBinder<VIEWMODEL, Contact> viewModelBinder, final Context context) {
    super(defaultSchedulers);
    this.contactRepository = contactRepository;
    this.viewModelBinder = viewModelBinder;
    this.context = context;
  }

  @Override
  protected Observable buildObservable() {
    return Observable.create(new Observable.OnSubscribe<Void>() {
      @Override
      public void call(Subscriber<? super Void> subscriber) {
        Contact contact = contactRepository.getContactById(contactKey);
        if (contact != null) {
          viewModelBinder.bind(contact, viewModel);
        } else {
          // Fallback for a key the repository does not know, so the view still gets a name label
          // and the stored number.
          Contact localcontact = new Contact();
          localcontact.firstname = "";
          localcontact.lastname = context.getString(android.R.string.unknownName);
          localcontact.getPhoneNumbers().add(contactNumber);
          viewModelBinder.bind(localcontact, viewModel);
        }
        subscriber.onCompleted();
      }
    });
  }

  /**
   * Leaves contactNumber unchanged; the fallback branch uses whatever number was last stored.
   */
  public void setContact(String contactKey, VIEWMODEL viewModel) {
    this.contactKey = contactKey;
    this.viewModel = viewModel;
    execute();
  }

  /**
   * Stores a number as well, so the fallback contact has one to show if the key is unknown.
   */
  public void setContactNumber(String contactKey, VIEWMODEL viewModel, ContactNumber number) {
    this.contactKey = contactKey;
    this.viewModel = viewModel;
    this.contactNumber = number;
    execute();
  }
}
