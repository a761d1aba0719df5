/*
 * Given AppSettings, obtains from the contacts module a Converter that turns ContactsQueryObject
 * values into ContactsViewModel values. A null converter causes NullPointerException with the
 * stated message rather than reaching callers.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contacts.util.Converter;
import com.tallerex.mobile2019.domain.entity.contacts.ContactsQueryObject;
import com.tallerex.mobile2019.model.ContactsViewModel;
import dagger.internal.Preconditions;

public final class ContactsProvidersModule_ProvideContactsQuerySourceFactory {
  public static Converter<ContactsQueryObject, ContactsViewModel> provideContactsQuerySource(ContactsProvidersModule instance,
      AppSettings appSettings) {
    return Preconditions.checkNotNull(instance.provideContactsQuerySource(appSettings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
