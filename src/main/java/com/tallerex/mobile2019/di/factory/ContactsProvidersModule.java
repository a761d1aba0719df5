/*
 * Builds the contact-list objects from shared collaborators. provideContactsQuerySource and
 * provideContactsListSource create mappers whose Converter and ViewModelBinder types match the
 * parameters newContactListLoader needs to construct a ContactsSource. newAddressBookLoader and
 * newCallLoader build a ContactsLoader and a ContactIdsUseCase over the same ContactRepository and
 * DefaultSchedulers types. Each method creates a new object with new on every call, and the class
 * holds no state.
 */
package com.tallerex.mobile2019.di.factory;

import android.content.Context;

import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contacts.util.Converter;
import com.tallerex.mobile2019.contacts.util.ViewModelBinder;
import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.sip.usecase.ContactIdsUseCase;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.usecase.contacts.ContactsLoader;
import com.tallerex.mobile2019.usecase.contacts.ContactsSource;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactsQueryObject;
import com.tallerex.mobile2019.model.ContactsViewModel;
import com.tallerex.mobile2019.contacts.mapping.ContactsListMapper;
import com.tallerex.mobile2019.contacts.mapping.ContactsQueryMapper;

import java.util.List;

public class ContactsProvidersModule {

    /**
     * The ContactsViewModel type argument ties the ContactsSource to the query converter's output
     * and the list binder's first type argument, so all three must agree.
     */
    ContactsSource<ContactsViewModel> newContactListLoader(
            DefaultSchedulers schedulerProvider,
            ContactRepository directory,
            Converter<ContactsQueryObject, ContactsViewModel> contactsQuerySource,
            ViewModelBinder<ContactsViewModel, List<Contact>> contactsListSource,
            AppSettings appPreferences) {
        return new ContactsSource<>(schedulerProvider, directory, contactsQuerySource, contactsListSource, appPreferences);
    }

    ContactsLoader newAddressBookLoader(
            DefaultSchedulers schedulerProvider,
            ContactRepository directory,
            AppSettings appPreferences,
            PresenceService presenceService) {
        // The constructor takes the settings before the repository, the reverse of this method's
        // parameter order. Keep the arguments in the constructor's order when editing.
        return new ContactsLoader(schedulerProvider, appPreferences, directory, presenceService);
    }

    ContactIdsUseCase newCallLoader( DefaultSchedulers schedulers, ContactRepository contactRepository) {
        return new ContactIdsUseCase(schedulers, contactRepository);
    }

    public Converter<ContactsQueryObject, ContactsViewModel> provideContactsQuerySource(
            AppSettings appPreferences
    ) {
        return new ContactsQueryMapper(appPreferences);
    }

    public ViewModelBinder<ContactsViewModel, List<Contact>> provideContactsListSource(
            Context context,
            AppSettings appPreferences
    ) {
        return new ContactsListMapper(context, appPreferences);
    }
}
