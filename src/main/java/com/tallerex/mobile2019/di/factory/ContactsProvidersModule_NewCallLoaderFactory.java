/*
 * Static helper that asks the contacts module's newCallLoader for a ContactIdsUseCase built from
 * schedulers and the contact repository. A null result triggers NullPointerException instead of
 * being returned.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.sip.usecase.ContactIdsUseCase;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import dagger.internal.Preconditions;

public final class ContactsProvidersModule_NewCallLoaderFactory {
  public static ContactIdsUseCase newCallLoader(ContactsProvidersModule module,
      DefaultSchedulers defaultSchedulers, ContactRepository contactRepository) {
    return Preconditions.checkNotNull(module.newCallLoader(defaultSchedulers, contactRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
