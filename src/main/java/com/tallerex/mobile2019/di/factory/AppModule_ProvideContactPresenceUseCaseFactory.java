/*
 * Supplies the ContactPresenceUseCase. get() draws DefaultSchedulers and a PresenceService from
 * its two providers and passes them, with the stored AppModule, to the static
 * provideContactPresenceUseCase. That method delegates to AppModule.provideContactPresenceUsecase
 * and turns a null result into a NullPointerException.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.presence2.ContactPresenceUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideContactPresenceUseCaseFactory implements Factory<ContactPresenceUseCase> {
    private final AppModule module;
    private final Provider<DefaultSchedulers> schedulersProvider;
    private final Provider<PresenceService> presenceServiceProvider;

    public AppModule_ProvideContactPresenceUseCaseFactory(AppModule module, Provider<DefaultSchedulers> schedulersProvider, Provider<PresenceService> presenceServiceProvider) {
        this.module = module;
        this.schedulersProvider = schedulersProvider;
        this.presenceServiceProvider = presenceServiceProvider;
    }

    public static AppModule_ProvideContactPresenceUseCaseFactory create(AppModule module, Provider<DefaultSchedulers> schedulersProvider, Provider<PresenceService> presenceServiceProvider) {
        return new AppModule_ProvideContactPresenceUseCaseFactory(module, schedulersProvider, presenceServiceProvider);
    }

    public static ContactPresenceUseCase provideContactPresenceUseCase(AppModule instance, DefaultSchedulers schedulersProvider, PresenceService presenceService) {
        // The schedulers go first and the presence service second, matching the module method's
        // parameter list. Keep that order when editing. The result is not cached, so each call
        // asks the module again.
        return Preconditions.checkNotNull(instance.provideContactPresenceUsecase(schedulersProvider, presenceService), "Cannot return null from a non-@Nullable @Provides method");
    }


    @Override
    public ContactPresenceUseCase get() {
        return provideContactPresenceUseCase(this.module, this.schedulersProvider.get(), this.presenceServiceProvider.get());
    }
}
