/*
 * Exposes CoreModule's SipThreadExecutor binding as a Dagger Factory: create or the constructor
 * stores the module, and get() delegates to the static provideSipThreadExecutor, which callers
 * holding a CoreModule can also use directly.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.core.network.SipThreadExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModule_ProvideSipThreadExecutorFactory implements Factory<SipThreadExecutor> {
    /**
     * The module whose provideSipThreadExecutor runs on every get(); it is set once in the
     * constructor and never replaced.
     */
    private final CoreModule module;

    public CoreModule_ProvideSipThreadExecutorFactory(CoreModule module) {
        this.module = module;
    }

    public static CoreModule_ProvideSipThreadExecutorFactory create(CoreModule module) {
        return new CoreModule_ProvideSipThreadExecutorFactory(module);
    }

    /**
     * SipThreadExecutor comes from CoreModule.provideSipThreadExecutor with no inputs. Nothing is cached
     * here, and a null result throws NullPointerException.
     */
    public static SipThreadExecutor provideSipThreadExecutor(CoreModule instance) {
        return Preconditions.checkNotNull(instance.provideSipThreadExecutor(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SipThreadExecutor get() {
        return provideSipThreadExecutor(this.module);
    }
}
