/*
 * Adapts AppModule's no-argument provideLoginResultHolder to Dagger's Factory interface. get() and
 * outside callers both go through the static provide method, so the null check sits in one place
 * for both paths.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.connectivity.login.LoginResultHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the LoginResultHolder from AppModule.provideLoginResultHolder. There are no argument
 * providers and no caching, so each get() asks the module again.
 */
public final class AppModule_ProvideLoginResultHolderFactory implements Factory<LoginResultHolder> {
    private final AppModule module;

    public AppModule_ProvideLoginResultHolderFactory(AppModule module) {
        this.module = module;
    }

    public static AppModule_ProvideLoginResultHolderFactory create(AppModule module) {
        return new AppModule_ProvideLoginResultHolderFactory(module);
    }

    /**
     * If the module returns null, this throws NullPointerException with the message below, so a
     * null holder never reaches a caller.
     */
    public static LoginResultHolder provideLoginResultHolder(AppModule instance) {
        return Preconditions.checkNotNull(instance.provideLoginResultHolder(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public LoginResultHolder get() {
        return provideLoginResultHolder(this.module);
    }
}
