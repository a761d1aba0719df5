/*
 * Exposes ProfileModule.provideRotationCalculator as a Dagger Factory. The module is kept from
 * construction, and each get() passes it to the static provideRotationCalculator, which asks the
 * module for a RotationCalculator and throws NullPointerException if it gets null.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.contact.presence.RotationCalculator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProfileModule_ProvideRotationCalculatorFactory implements Factory<RotationCalculator> {
    private final ProfileModule module;
    public ProfileModule_ProvideRotationCalculatorFactory(final ProfileModule module) {
        this.module = module;
    }

    /**
     * Same as calling the constructor; it lets callers build the factory without using new.
     */
    public static ProfileModule_ProvideRotationCalculatorFactory create(final ProfileModule module) {
        return new ProfileModule_ProvideRotationCalculatorFactory(module);
    }

    /**
     * Takes no dependencies besides the module; provideRotationCalculator is the module method that
     * returns the RotationCalculator.
     */
    public static RotationCalculator provideRotationCalculator(final ProfileModule module) {
        RotationCalculator itemSync = module.provideRotationCalculator();
        // The module may not return null here.
        Preconditions.checkNotNull(itemSync, "Cannot return null from a non-@Nullable @Provides method");
        return itemSync;
    }

    @Override
    public RotationCalculator get() {
        // Nothing is cached here, so each call reaches the module again.
        return provideRotationCalculator(module);
    }
}
