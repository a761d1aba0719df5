/*
 * Supplies an ExecutorSchedulerProvider straight from CoreModule.provideExecutorSchedulerProvider,
 * which takes no dependencies; each get() calls the module again and checks the result for null.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.scheduling.ExecutorSchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_ProvideExecutorSchedulerProviderFactory implements Factory<ExecutorSchedulerProvider> {
    private final CoreModule module;

    public CoreModule_ProvideExecutorSchedulerProviderFactory(CoreModule module) {
        this.module = module;
    }

    public static CoreModule_ProvideExecutorSchedulerProviderFactory create(CoreModule module) {
        return new CoreModule_ProvideExecutorSchedulerProviderFactory(module);
    }

    public static ExecutorSchedulerProvider provideExecutorSchedulerProvider(CoreModule instance) {
        return Preconditions.checkNotNull(instance.provideExecutorSchedulerProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ExecutorSchedulerProvider get() {
        // No instance is kept, so sharing one ExecutorSchedulerProvider across get() calls depends
        // on the module or on scoping outside this factory.
        return provideExecutorSchedulerProvider(this.module);
    }
}
