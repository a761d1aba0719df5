package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.usecase.contacts.ContactUpdater;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProviderModule_CreateContactUpdaterFactory {
    /**
     * Only a static entry point. A null from createContactUpdater fails here with NullPointerException
     * instead of reaching the caller.
     */
    public static ContactUpdater createContactUpdater(ProviderModule instance, DefaultSchedulers schedulerProvider, ContactRepository contactRepository) {
        return Preconditions.checkNotNull(instance.createContactUpdater(schedulerProvider, contactRepository), "Cannot return null from a non-@Nullable @Provides method");
    }
}
