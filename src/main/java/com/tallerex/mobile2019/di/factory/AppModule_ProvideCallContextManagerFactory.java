/*
 * Supplies CallContextManager instances for Dagger by forwarding to the module, so whether callers
 * share one manager depends entirely on what AppModule.provideCallContextManager returns.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.call.context.CallContextManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Delegates to AppModule.provideCallContextManager on every get() and keeps no instance of its own.
 */
@SuppressWarnings("all")
public final class AppModule_ProvideCallContextManagerFactory implements Factory<CallContextManager> {
    private final AppModule module;

    public AppModule_ProvideCallContextManagerFactory(final AppModule module ) {
        this.module = module;
    }

    @Override
    public CallContextManager get() {
        return proxyProvideCallContextManager(module);
    }

    /**
     * Equivalent to the constructor; the module reference is kept for later get() calls.
     */
    public static AppModule_ProvideCallContextManagerFactory create(AppModule module) {
        return new AppModule_ProvideCallContextManagerFactory(module);
    }

    /**
     * Rejects a null from the module with a NullPointerException carrying the fixed message, so
     * get() never returns null.
     */
    public static CallContextManager proxyProvideCallContextManager(AppModule instance) {
        return Preconditions.checkNotNull(instance.provideCallContextManager(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
