/*
 * Adapts CoreModule.provideSingleThreadSchedulerProvider to Dagger's Factory interface: create or
 * the constructor fixes the module, and get() routes through the public static proxy, which can
 * also be called directly with any module.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.scheduling.SingleThreadSchedulerProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Asks CoreModule.provideSingleThreadSchedulerProvider for a scheduler provider on every get(). Nothing is cached
 * here.
 */
@SuppressWarnings("all")
public final class CoreModule_ProvideSingleThreadSchedulerProviderFactory implements Factory<SingleThreadSchedulerProvider> {
    private final CoreModule coreModule;

    public CoreModule_ProvideSingleThreadSchedulerProviderFactory(CoreModule coreModule) {
        this.coreModule = coreModule;
    }

    @Override
    public SingleThreadSchedulerProvider get() {
        return proxyProvideSingleThreadSchedulerProvider(coreModule);
    }

    public static CoreModule_ProvideSingleThreadSchedulerProviderFactory create(CoreModule coreModule) {
        return new CoreModule_ProvideSingleThreadSchedulerProviderFactory(coreModule);
    }

    /**
     * A null from the module raises NullPointerException with the fixed message, so every value
     * handed out is non-null.
     */
    public static SingleThreadSchedulerProvider proxyProvideSingleThreadSchedulerProvider(CoreModule instance) {
        return Preconditions.checkNotNull(instance.provideSingleThreadSchedulerProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
