/*
 * Dagger factory for AccountCache. get() builds a new instance from the provider's Context on
 * every call, and newInstance builds one directly from a given Context.
 */
package com.tallerex.mobile2019.cache;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AccountCacheFactory implements Factory<AccountCache> {
    private final Provider<Context> contextProvider;

    public AccountCacheFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public AccountCache get() {
        // The Context is fetched from the provider on each get(), never held by the factory.
        return newInstance(contextProvider.get());
    }

    public static AccountCacheFactory create(Provider<Context> contextProvider) {
        return new AccountCacheFactory(contextProvider);
    }

    public static AccountCache newInstance(Context context) {
        return new AccountCache(context);
    }
}
