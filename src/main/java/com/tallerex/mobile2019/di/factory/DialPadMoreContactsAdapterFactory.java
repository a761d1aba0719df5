/*
 * Supplies the DialPadMoreContactsAdapter. get() calls the static
 * provideDialPadMoreContactsAdapter with the stored ActivityModule, which asks the module's
 * provideAdapter and rejects null. No other dependencies are needed, so there are no providers to
 * resolve.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.adapters.DialPadMoreContactsAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DialPadMoreContactsAdapterFactory implements Factory<DialPadMoreContactsAdapter> {
    private final ActivityModule module;

    public DialPadMoreContactsAdapterFactory(ActivityModule module) {
        this.module = module;
    }

    public static DialPadMoreContactsAdapterFactory create(ActivityModule module) {
        return new DialPadMoreContactsAdapterFactory(module);
    }

    public static DialPadMoreContactsAdapter provideDialPadMoreContactsAdapter(ActivityModule instance) {
        // A null from provideAdapter throws NullPointerException with the message given.
        return Preconditions.checkNotNull(instance.provideAdapter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public DialPadMoreContactsAdapter get() {
        return provideDialPadMoreContactsAdapter(this.module);
    }
}
