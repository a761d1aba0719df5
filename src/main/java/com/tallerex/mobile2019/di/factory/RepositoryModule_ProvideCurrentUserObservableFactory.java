/*
 * Supplies CurrentUserObservable to Dagger through RepositoryModule.provideCurrentUserObservable.
 * The constructor keeps the module and providers for DefaultSchedulers and PresenceService. get()
 * resolves the schedulers first, then the presence service, and passes both to the static
 * provideCurrentUserObservable, which calls the module and throws NullPointerException on a null
 * result.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.usecase.contacts.CurrentUserObservable;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryModule_ProvideCurrentUserObservableFactory implements Factory<CurrentUserObservable> {
    private final RepositoryModule module;
    /**
     * Assigned from the constructor's third parameter, not its second. The declaration order of
     * these two fields has no effect on argument order.
     */
    private final Provider<PresenceService> presenceServiceProvider;

    private final Provider<DefaultSchedulers> schedulersProvider;

    /**
     * The constructor takes schedulers before the repository, even though the call repository
     * field is declared first. get() and provideCurrentUserObservable follow the constructor order.
     */
    public RepositoryModule_ProvideCurrentUserObservableFactory(RepositoryModule module, Provider<DefaultSchedulers> schedulersProvider, Provider<PresenceService> presenceServiceProvider) {
        this.module = module;
        this.schedulersProvider = schedulersProvider;
        this.presenceServiceProvider = presenceServiceProvider;
    }

    /**
     * Takes the same argument order as the constructor, with schedulers before the presence
     * service. The two provider types differ, so a swap would not compile.
     */
    public static RepositoryModule_ProvideCurrentUserObservableFactory create(RepositoryModule module, Provider<DefaultSchedulers> schedulersProvider, Provider<PresenceService> presenceServiceProvider) {
        return new RepositoryModule_ProvideCurrentUserObservableFactory(module, schedulersProvider, presenceServiceProvider);
    }

    /**
     * With RepositoryModule as shown, provideCurrentUserObservable constructs a new CurrentUserObservable, so
     * each get() yields a distinct instance.
     */
    public static CurrentUserObservable provideCurrentUserObservable(RepositoryModule instance, DefaultSchedulers defaultSchedulers, PresenceService presenceService) {
        return Preconditions.checkNotNull(instance.provideCurrentUserObservable(defaultSchedulers, presenceService), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public CurrentUserObservable get() {
        return provideCurrentUserObservable(this.module, this.schedulersProvider.get(), this.presenceServiceProvider.get());
    }
}
