/*
 * Adapts AppModule's no-argument providePresenceValidator to Dagger's Factory interface. get() and
 * outside callers both reach the module through the static provide method, so the null check
 * applies on either path.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.contact.presence.PresenceValidator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies PresenceValidator from AppModule.providePresenceValidator, with no other inputs.
 */
public final class AppModule_ProvidePresenceValidatorFactory implements Factory<PresenceValidator> {
    /**
     * The module is the only state. Nothing is cached, so each get() asks the module for its
     * validator again.
     */
    private final AppModule module;

    public AppModule_ProvidePresenceValidatorFactory(AppModule module) {
        this.module = module;
    }

    public static AppModule_ProvidePresenceValidatorFactory create(AppModule module) {
        return new AppModule_ProvidePresenceValidatorFactory(module);
    }

    /**
     * A null from the module throws NullPointerException instead of injecting null.
     */
    public static PresenceValidator providePresenceValidator(AppModule instance) {
        return Preconditions.checkNotNull(instance.providePresenceValidator(), "Cannot return null from a non-@Nullable @Provides method");
    }
    @Override
    public PresenceValidator get() {
        return providePresenceValidator(this.module);
    }
}
