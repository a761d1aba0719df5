package com.tallerex.mobile2019.di.factory;

import android.content.Context;

import com.tallerex.mobile2019.cache.TokenCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the TokenCache that NetworkModule builds from an Android Context.
 */
public final class ContextServiceFactory implements Factory<TokenCache> {
    private final NetworkModule module;
    private final Provider<Context> contextProvider;

    public ContextServiceFactory(NetworkModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ContextServiceFactory create(NetworkModule module, Provider<Context> contextProvider) {
        return new ContextServiceFactory(module, contextProvider);
    }

    /**
     * A null return from the module surfaces as NullPointerException at injection time.
     */
    public static TokenCache provideContextService(NetworkModule instance, Context context) {
        return Preconditions.checkNotNull(instance.provideTokenCache(context), "Cannot return null from a non-@Nullable @Provides method");
    }


    @Override
    public TokenCache get() {
        // Context is fetched on every call, and no result is kept.
        return provideContextService(this.module, this.contextProvider.get());
    }
}
