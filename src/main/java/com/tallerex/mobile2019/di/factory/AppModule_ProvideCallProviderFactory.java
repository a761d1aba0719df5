/*
 * Supplies the ConnectionProvider typed to CallStateTracker. get() takes a CallContextManager from
 * its provider, and the static proxy passes it to the module's provideCallProvider with a null
 * check on the result. Callers that already hold a manager can call the proxy directly and skip
 * the provider.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.call.context.CallContextManager;
import com.tallerex.mobile2019.config.CallStateTracker;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides ConnectionProvider<CallStateTracker> from a CallContextManager that is fetched from its
 * provider on each get().
 */
@SuppressWarnings("all")
public final class AppModule_ProvideCallProviderFactory implements Factory<ConnectionProvider<CallStateTracker>> {
    private final AppModule module;
    /**
     * Stores the provider rather than the manager, so the manager is resolved only when get() is
     * called.
     */
    private final Provider<CallContextManager> callContextManager;

    public AppModule_ProvideCallProviderFactory(AppModule module, final Provider<CallContextManager> callContextManager) {
        this.module = module;
        this.callContextManager = callContextManager;
    }

    @Override
    public ConnectionProvider<CallStateTracker> get() {
        // Nothing is cached here, so every get() calls the module again and returns whatever it
        // yields that time.
        return proxyProvideCallProvider(module, callContextManager.get());
    }

    public static AppModule_ProvideCallProviderFactory create(AppModule module,
                                           final Provider<CallContextManager> callContextManager) {
        return new AppModule_ProvideCallProviderFactory(module, callContextManager);
    }

    /**
     * Passes the manager to provideCallProvider. A null result throws NullPointerException with
     * the message below.
     */
    public static ConnectionProvider<CallStateTracker> proxyProvideCallProvider(final AppModule instance,
                                                                              final CallContextManager callContextManager) {
        return Preconditions.checkNotNull(instance.provideCallProvider(callContextManager), "Cannot return null from a non-@Nullable @Provides method");
    }
}
