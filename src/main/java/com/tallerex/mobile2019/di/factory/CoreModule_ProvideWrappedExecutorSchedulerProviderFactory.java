/*
 * Builds a WrappedExecutorSchedulerProvider for Dagger from two inputs: the CoreModule fixed at
 * construction and an HttpExecutor fetched from its provider on each get(). Both go to
 * CoreModule.provideWrappedExecutorSchedulerProvider through the static proxy, which rejects a
 * null result.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.core.network.HttpExecutor;
import com.tallerex.mobile2019.scheduling.WrappedExecutorSchedulerProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings("all")
public final class CoreModule_ProvideWrappedExecutorSchedulerProviderFactory implements Factory<WrappedExecutorSchedulerProvider> {
    private final CoreModule coreModule;
    private final Provider<HttpExecutor> executor;

    public CoreModule_ProvideWrappedExecutorSchedulerProviderFactory(final CoreModule coreModule, final Provider<HttpExecutor> executor) {
        this.coreModule = coreModule;
        this.executor = executor;
    }

    @Override
    public WrappedExecutorSchedulerProvider get() {
        // The executor is resolved before the module call, so a failure inside the executor
        // provider surfaces here before the module is touched.
        return proxyProvideWrappedExecutorSchedulerProvider(coreModule, executor.get());
    }

    public static CoreModule_ProvideWrappedExecutorSchedulerProviderFactory create(final CoreModule coreModule, final Provider<HttpExecutor> executor) {
        return new CoreModule_ProvideWrappedExecutorSchedulerProviderFactory(coreModule, executor);
    }

    public static WrappedExecutorSchedulerProvider proxyProvideWrappedExecutorSchedulerProvider(final CoreModule instance, final HttpExecutor executor) {
        return Preconditions.checkNotNull(instance.provideWrappedExecutorSchedulerProvider(executor), "Cannot return null from a non-@Nullable @Provides method");
    }
}
