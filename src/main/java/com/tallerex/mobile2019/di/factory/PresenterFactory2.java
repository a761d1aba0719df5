package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.scheduling.SingleThreadSchedulerProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Asks CoreModule.provideStateHolder for a scheduler provider on every get(). Nothing is cached
 * here.
 */
@SuppressWarnings("all")
public final class PresenterFactory2 implements Factory<SingleThreadSchedulerProvider> {
    private final CoreModule coreModule;

    public PresenterFactory2(CoreModule coreModule) {
        this.coreModule = coreModule;
    }

    @Override
    public SingleThreadSchedulerProvider get() {
        return proxyProvidePresenter(coreModule);
    }

    public static PresenterFactory2 create(CoreModule coreModule) {
        return new PresenterFactory2(coreModule);
    }

    /**
     * If the module returns null, this throws NullPointerException with the message below.
     */
    public static SingleThreadSchedulerProvider proxyProvidePresenter(CoreModule instance) {
        return Preconditions.checkNotNull(instance.provideStateHolder(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
