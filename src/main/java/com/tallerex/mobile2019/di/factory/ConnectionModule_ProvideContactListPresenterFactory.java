package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.usecase.contacts.GroupsUseCase;
import com.tallerex.mobile2019.presenter.contactlist.ContactListPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Holds no module or providers. Every value comes from the static method below.
 */
@SuppressWarnings("all")
public final class ConnectionModule_ProvideContactListPresenterFactory implements Factory<ContactListPresenter> {
    public ConnectionModule_ProvideContactListPresenterFactory() {
    }

    @Override
    public ContactListPresenter get() {
        return proxyProvideContactListPresenter(null, null);
    }

    /**
     * Delegates to ConnectionModule.provideContactListPresenter. A null result throws
     * NullPointerException.
     */
    public static ContactListPresenter proxyProvideContactListPresenter(final ConnectionModule instance, GroupsUseCase connectionStore) {
        return Preconditions.checkNotNull(instance.provideContactListPresenter(connectionStore), "Cannot return null from a non-@Nullable @Provides method");
    }
}
