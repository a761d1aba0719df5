/*
 * Supplies the TokenCache from an Android Context. get() pulls the Context from its provider and
 * passes it, with the stored NetworkModule, to the static provideTokenCache, which forwards to
 * NetworkModule.provideTokenCache.
 */
package com.tallerex.mobile2019.di.factory;

import android.content.Context;

import com.tallerex.mobile2019.cache.TokenCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideTokenCacheFactory implements Factory<TokenCache> {
    private final NetworkModule module;
    private final Provider<Context> contextProvider;

    public NetworkModule_ProvideTokenCacheFactory(NetworkModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static NetworkModule_ProvideTokenCacheFactory create(NetworkModule module, Provider<Context> contextProvider) {
        return new NetworkModule_ProvideTokenCacheFactory(module, contextProvider);
    }

    public static TokenCache provideTokenCache(NetworkModule instance, Context context) {
        // A null TokenCache from the module throws NullPointerException here instead of being
        // injected. Nothing is cached, so each get() asks the module again.
        return Preconditions.checkNotNull(instance.provideTokenCache(context), "Cannot return null from a non-@Nullable @Provides method");
    }


    @Override
    public TokenCache get() {
        return provideTokenCache(this.module, this.contextProvider.get());
    }
}
