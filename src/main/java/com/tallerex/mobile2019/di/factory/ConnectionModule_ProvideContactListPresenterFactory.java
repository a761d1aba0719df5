/*
 * Produces a ContactListPresenter by fetching a GroupsUseCase and handing it to
 * ConnectionModule.provideContactListPresenter; nothing is cached, so each get() repeats both
 * steps.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.usecase.contacts.GroupsUseCase;
import com.tallerex.mobile2019.presenter.contactlist.ContactListPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Holds the module and the GroupsUseCase provider; get() passes both to the static method below.
 */
@SuppressWarnings("all")
public final class ConnectionModule_ProvideContactListPresenterFactory implements Factory<ContactListPresenter> {
    private final ConnectionModule module;
    /**
     * Queried on every get(); whether presenters share one GroupsUseCase depends on this
     * provider's scope.
     */
    private final Provider<GroupsUseCase> groupsUseCaseProvider;

    public ConnectionModule_ProvideContactListPresenterFactory(ConnectionModule module, Provider<GroupsUseCase> groupsUseCaseProvider) {
        this.module = module;
        this.groupsUseCaseProvider = groupsUseCaseProvider;
    }

    @Override
    public ContactListPresenter get() {
        // The use case is resolved first, so a failing provider means the module is never invoked.
        return proxyProvideContactListPresenter(this.module, this.groupsUseCaseProvider.get());
    }

    /**
     * Delegates to ConnectionModule.provideContactListPresenter. A null result throws
     * NullPointerException.
     */
    public static ContactListPresenter proxyProvideContactListPresenter(final ConnectionModule instance, GroupsUseCase connectionStore) {
        // The GroupsUseCase is passed through unchanged under the parameter name connectionStore.
        return Preconditions.checkNotNull(instance.provideContactListPresenter(connectionStore), "Cannot return null from a non-@Nullable @Provides method");
    }
}
