package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.contact.presence.PresenceValidator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies PresenceValidator from AppModule.providePresenceValidator, with no other inputs.
 */
public final class PresenterFactory implements Factory<PresenceValidator> {
    private final AppModule module;

    public PresenterFactory(AppModule module) {
        this.module = module;
    }

    public static PresenterFactory create(AppModule module) {
        return new PresenterFactory(module);
    }

    /**
     * A null from the module throws NullPointerException instead of injecting null.
     */
    public static PresenceValidator providePresenter(AppModule instance) {
        return Preconditions.checkNotNull(instance.providePresenceValidator(), "Cannot return null from a non-@Nullable @Provides method");
    }
    @Override
    public PresenceValidator get() {
        return providePresenter(this.module);
    }
}
