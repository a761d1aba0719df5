/*
 * Produces the ContactStateStore binding from an AccountCache: get() pulls a cache from its
 * provider, passes it to AppModule.bindContactStateStore, then returns that same cache object cast
 * to ContactStateStore.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.cache.AccountCache;
import com.tallerex.mobile2019.call.repository.ContactStateStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings("all")
public final class AppModule_BindContactStateStoreFactory implements Factory<ContactStateStore> {
    private final AppModule module;
    private final Provider<AccountCache> accountCache;

    public AppModule_BindContactStateStoreFactory(AppModule module, final Provider<AccountCache> accountCache) {
        this.module = module;
        this.accountCache = accountCache;
    }

    @Override
    public ContactStateStore get() {
        return proxyProvideContactStateStore(module, accountCache.get());
    }

    public static AppModule_BindContactStateStoreFactory create(AppModule module, final Provider<AccountCache> accountCache) {
        return new AppModule_BindContactStateStoreFactory(module, accountCache);
    }

    /**
     * The steps run in order: the module call comes first, then a null cache fails with
     * NullPointerException, and a cache whose class does not implement ContactStateStore fails the
     * cast with ClassCastException.
     */
    public static ContactStateStore proxyProvideContactStateStore(AppModule instance, AccountCache accountCache) {
        // The module binds the cache itself; its return value is not used here.
        instance.bindContactStateStore(accountCache);
        Preconditions.checkNotNull(accountCache, "Cannot return null from a non-@Nullable @Provides method");
        return (ContactStateStore) accountCache;
    }
}
