/*
 * Presents the CurrentUserManager as the PresenceService. get() pulls a manager from its provider
 * and passes it through proxyProvidePresenceService. That method hands the manager to
 * AppModule.bindPresenceService, ignores that call's result and returns the manager after a null
 * check.
 */
package com.tallerex.mobile2019.di.factory;

import static dagger.internal.Preconditions.checkNotNull;

import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.cache.CurrentUserManager;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Implements Factory so a component can obtain a PresenceService through get().
 */
public final class AppModule_BindPresenceServiceFactory implements Factory<PresenceService> {

    /**
     * Receives a bindPresenceService call on every get().
     */
    private final AppModule module;
    private final Provider<CurrentUserManager> currentUserManagerProvider;

    public AppModule_BindPresenceServiceFactory(AppModule module, Provider<CurrentUserManager> currentUserManagerProvider) {
        this.module = module;
        this.currentUserManagerProvider = currentUserManagerProvider;
    }

    @Override
    public PresenceService get() {
        return proxyProvidePresenceService(this.module, this.currentUserManagerProvider.get());
    }

    /**
     * Same as calling the constructor with these two arguments.
     */
    public static AppModule_BindPresenceServiceFactory create(AppModule module, Provider<CurrentUserManager> currentUserManagerProvider) {
        return new AppModule_BindPresenceServiceFactory(module, currentUserManagerProvider);
    }

    /**
     * Hands the manager to the module's bindVoipClient, then returns that same manager as the
     * PresenceService. A null manager throws NullPointerException only after bindVoipClient has
     * run.
     */
    public static PresenceService proxyProvidePresenceService(AppModule instance, CurrentUserManager currentUserManager) {
        // The module call's return value is dropped; only its side effect on the module matters
        // here.
        instance.bindPresenceService(currentUserManager);
        // A non-null manager is returned as the same reference, so PresenceService and
        // CurrentUserManager users see one object per resolution.
        return checkNotNull(currentUserManager, "Cannot return null from a non-@Nullable @Provides method");
    }
}
