/*
 * Supplies a TenantCache by passing a Context from its provider into AppModule.provideTenantCache,
 * with the module and provider fixed at construction and nothing cached between calls.
 */
package com.tallerex.mobile2019.di.factory;

import android.content.Context;

import com.tallerex.mobile2019.cache2.TenantCache;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideTenantCacheFactory implements Factory<TenantCache> {
    private final AppModule module;
    /**
     * Resolved again on each get(), so the scope of this Context provider decides which Context
     * each cache is built from.
     */
    private final Provider<Context> contextProvider;

    public AppModule_ProvideTenantCacheFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static AppModule_ProvideTenantCacheFactory create(AppModule module, Provider<Context> contextProvider) {
        return new AppModule_ProvideTenantCacheFactory(module, contextProvider);
    }

    /**
     * TenantCache are built from the provided Context on every get(). The module decides
     * whether instances are shared, and a null result throws NullPointerException.
     */
    public static TenantCache provideTenantCache(AppModule instance, Context context) {
        return Preconditions.checkNotNull(instance.provideTenantCache(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public TenantCache get() {
        // The Context is fetched before the module is called; if that provider throws,
        // provideTenantCache is never reached.
        return provideTenantCache(this.module, this.contextProvider.get());
    }
}
