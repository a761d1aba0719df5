/*
 * Offers one static call that forwards schedulers, a repository, a query-to-view-model converter,
 * a contact-list binder and settings to ContactsProvidersModule.newContactListLoader, returning
 * the resulting ContactsSource of ContactsViewModel or throwing NullPointerException if it is
 * null.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contacts.util.Converter;
import com.tallerex.mobile2019.contacts.util.ViewModelBinder;
import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.usecase.contacts.ContactsSource;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactsQueryObject;
import com.tallerex.mobile2019.model.ContactsViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

/**
 * A static-only route into ContactsProvidersModule.newContactListLoader.
 */
public final class ContactsProvidersModule_NewContactListLoaderFactory {

    /**
     * The module method shown constructs its result directly, so with that module this null check
     * cannot fail. All five arguments are passed through unchanged.
     */
    public static ContactsSource<ContactsViewModel> newContactListLoader(ContactsProvidersModule instance, DefaultSchedulers schedulerProvider, ContactRepository contactRepository, Converter<ContactsQueryObject, ContactsViewModel> contactsQuerySource, ViewModelBinder<ContactsViewModel, List<Contact>> contactsListSource, AppSettings appPreferences) {
        // Parameter names differ from their types (contactsQuerySource is the Converter,
        // contactsListSource the ViewModelBinder, appPreferences the AppSettings); the module
        // receives them in this order, so a new dependency must sit in the same position in both
        // signatures.
        return Preconditions.checkNotNull(instance.newContactListLoader(schedulerProvider, contactRepository, contactsQuerySource, contactsListSource, appPreferences), "Cannot return null from a non-@Nullable @Provides method");
    }
}
