/*
 * Obtains from ContactsProvidersModule a ViewModelBinder pairing ContactsViewModel with a List of
 * Contact, given a Context and AppSettings. A null binder throws instead of being returned, and
 * nothing is stored between calls.
 */
package com.tallerex.mobile2019.di.factory;

import android.content.Context;

import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contacts.util.ViewModelBinder;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.model.ContactsViewModel;

import java.util.List;

import dagger.internal.Preconditions;

public final class ContactsProvidersModule_ProvideContactsListSourceFactory {
    public static ViewModelBinder<ContactsViewModel, List<Contact>> provideContactsListSource(ContactsProvidersModule instance, Context context, AppSettings appSettings) {
        return Preconditions.checkNotNull(instance.provideContactsListSource(context, appSettings), "Cannot return null from a non-@Nullable @Provides method");
    }
}
