/*
 * Supplies a ThreadPoolExecutor from NetworkModule, with no dependencies besides the module.
 */
package com.tallerex.mobile2019.di.factory;

import java.util.concurrent.ThreadPoolExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideTaskExecutorFactory implements Factory<ThreadPoolExecutor> {
    private final NetworkModule module;

    public NetworkModule_ProvideTaskExecutorFactory(NetworkModule module) {
        this.module = module;
    }

    public static NetworkModule_ProvideTaskExecutorFactory create(NetworkModule module) {
        return new NetworkModule_ProvideTaskExecutorFactory(module);
    }

    public static ThreadPoolExecutor provideTaskExecutor(NetworkModule instance) {
        return Preconditions.checkNotNull(instance.provideTaskExecutor(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ThreadPoolExecutor get() {
        // The factory keeps no executor. Unless the module caches one, each get() hands out a
        // separate pool with its own threads.
        return provideTaskExecutor(this.module);
    }
}
