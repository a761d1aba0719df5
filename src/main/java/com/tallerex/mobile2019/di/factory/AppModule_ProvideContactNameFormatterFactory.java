/*
 * Dagger factory that supplies a ContactNameFormatter from AppModule.provideContactNameFormatter.
 * That method takes no inputs, so the factory holds only the module, and each get asks it again.
 */
package com.tallerex.mobile2019.di.factory;

import static dagger.internal.Preconditions.checkNotNull;

import com.tallerex.mobile2019.contacts.util.ContactNameFormatter;

import dagger.internal.Factory;

public final class AppModule_ProvideContactNameFormatterFactory implements Factory<ContactNameFormatter> {
    private final AppModule module;

    public AppModule_ProvideContactNameFormatterFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public ContactNameFormatter get() {
        return proxyProvideContactNameFormatter(this.module);
    }

    public static AppModule_ProvideContactNameFormatterFactory create(AppModule module) {
        return new AppModule_ProvideContactNameFormatterFactory(module);
    }

    public static ContactNameFormatter proxyProvideContactNameFormatter(AppModule instance) {
        // A null from the module becomes a NullPointerException carrying the given message.
        return checkNotNull(instance.provideContactNameFormatter(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
