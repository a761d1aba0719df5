/*
 * Builds a ContactsLoader through the contacts module's newAddressBookLoader, passing schedulers,
 * the contact repository, settings and the presence service straight through. It throws
 * NullPointerException with the message below when the module yields null.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.usecase.contacts.ContactsLoader;
import dagger.internal.Preconditions;

public final class ContactsProvidersModule_NewAddressBookLoaderFactory {
  public static ContactsLoader newAddressBookLoader(ContactsProvidersModule instance,
      DefaultSchedulers defaultSchedulers, ContactRepository contactRepository, AppSettings appSettings,
      PresenceService presenceService) {
    return Preconditions.checkNotNull(instance.newAddressBookLoader(defaultSchedulers, contactRepository, appSettings, presenceService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
