/*
 * Adapts AppModule.providePresenceUpdateUseCase to Dagger's Factory interface. The constructor
 * stores five providers. get() pulls one value from each and passes them to the static proxy
 * method, which calls the module and rejects a null result.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.contact.presence.PresenceUpdater;
import com.tallerex.mobile2019.contact.presence.PresenceValidator;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.presence2.PresenceConfigurator;
import com.tallerex.mobile2019.presence2.PresenceUpdateUseCase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Assembles PresenceUpdateUseCase from five dependencies, each resolved from its own provider.
 */
@SuppressWarnings("all")
public final class AppModule_ProvidePresenceUpdateUseCaseFactory implements Factory<PresenceUpdateUseCase> {
    /**
     * providePresenceUpdateUseCase on this module builds each result. The factory adds no caching,
     * so every get() reaches the module.
     */
    private final AppModule module;
    /**
     * The five provider fields follow the parameter order of the module method, from schedulers
     * first to validator last, and get() relies on that order.
     */
    private final Provider<DefaultSchedulers> schedulers;
    private final Provider<PresenceService> presenceService;
    private final Provider<PresenceConfigurator> presenceConfigurator;
    private final Provider<PresenceUpdater> presenceUpdater;
    private final Provider<PresenceValidator> presenceValidator;

    /**
     * The constructor only stores references and queries no provider, so a provider that would
     * fail does not fail at construction.
     */
    public AppModule_ProvidePresenceUpdateUseCaseFactory(AppModule module, final Provider<DefaultSchedulers> schedulers, final Provider<PresenceService> presenceService, final Provider<PresenceConfigurator> presenceConfigurator, final Provider<PresenceUpdater> presenceUpdater, final Provider<PresenceValidator> presenceValidator) {
        this.module = module;
        this.schedulers = schedulers;
        this.presenceService = presenceService;
        this.presenceConfigurator = presenceConfigurator;
        this.presenceUpdater = presenceUpdater;
        this.presenceValidator = presenceValidator;
    }

    /**
     * All five providers are queried on every call, in this order: schedulers, service,
     * configurator, updater, validator. If one throws, the later ones are not queried.
     */
    @Override
    public PresenceUpdateUseCase get() {
        return proxyProvidePresenceUpdateUseCase(module, schedulers.get(), presenceService.get(), presenceConfigurator.get(), presenceUpdater.get(), presenceValidator.get());
    }

    /**
     * Takes the same parameters in the same order as the constructor and only forwards to it.
     */
    public static AppModule_ProvidePresenceUpdateUseCaseFactory create(AppModule module, final Provider<DefaultSchedulers> schedulers, final Provider<PresenceService> presenceService,final Provider<PresenceConfigurator> presenceConfigurator, final Provider<PresenceUpdater> presenceUpdater, final Provider<PresenceValidator> presenceValidator) {
        return new AppModule_ProvidePresenceUpdateUseCaseFactory(module, schedulers, presenceService, presenceConfigurator, presenceUpdater, presenceValidator);
    }

    /**
     * The five parameter types all differ, so a wrong argument order fails to compile. A null
     * result throws NullPointerException.
     */
    public static PresenceUpdateUseCase proxyProvidePresenceUpdateUseCase(AppModule instance, DefaultSchedulers schedulers, PresenceService presenceService, PresenceConfigurator presenceConfigurator, PresenceUpdater presenceUpdater, PresenceValidator presenceValidator) {
        // An exception thrown by the module itself passes through unchanged. Only a null return is
        // turned into a NullPointerException with this message.
        return Preconditions.checkNotNull(instance.providePresenceUpdateUseCase(schedulers, presenceService, presenceConfigurator, presenceUpdater, presenceValidator), "Cannot return null from a non-@Nullable @Provides method");
    }
}
