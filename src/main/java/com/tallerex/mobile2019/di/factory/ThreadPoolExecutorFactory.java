package com.tallerex.mobile2019.di.factory;

import java.util.concurrent.ThreadPoolExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ThreadPoolExecutorFactory implements Factory<ThreadPoolExecutor> {
    private final NetworkModule module;

    public ThreadPoolExecutorFactory(NetworkModule module) {
        this.module = module;
    }

    public static ThreadPoolExecutorFactory create(NetworkModule module) {
        return new ThreadPoolExecutorFactory(module);
    }

    /**
     * Hands out NetworkModule's task executor. Whether callers share one pool depends on
     * provideTaskExecutor, since this factory stores nothing between calls.
     */
    public static ThreadPoolExecutor provideExecutor(NetworkModule instance) {
        return Preconditions.checkNotNull(instance.provideTaskExecutor(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ThreadPoolExecutor get() {
        return provideExecutor(this.module);
    }
}
