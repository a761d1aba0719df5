/*
 * Binds the SingleThreadExecutor to SerialExecutor for injection. get() takes the executor from
 * its provider and passes it to the module's bindThreadExecutor. It then returns that same object
 * after a null check. The return compiles only because SingleThreadExecutor is a SerialExecutor,
 * so nothing is converted or wrapped.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.threading.SerialExecutor;
import com.tallerex.mobile2019.core.network.SingleThreadExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_BindThreadExecutorFactory implements Factory<SerialExecutor> {
    private final AppModule module;
    /**
     * Despite its name, this provider supplies the SingleThreadExecutor that becomes the
     * SerialExecutor.
     */
    private final Provider<SingleThreadExecutor> filterSourceProvider;

    public AppModule_BindThreadExecutorFactory(AppModule module, Provider<SingleThreadExecutor> filterSourceProvider) {
        this.module = module;
        this.filterSourceProvider = filterSourceProvider;
    }

    public static AppModule_BindThreadExecutorFactory create(AppModule module, Provider<SingleThreadExecutor> filterSourceProvider) {
        return new AppModule_BindThreadExecutorFactory(module, filterSourceProvider);
    }

    /**
     * bindThreadExecutor is called only for its effect. The filter source itself is returned as
     * SerialExecutor.
     */
    public static SerialExecutor provideThreadExecutor(AppModule instance, SingleThreadExecutor contactsFilterSource) {
        instance.bindThreadExecutor(contactsFilterSource);
        // The null check applies to the injected source.
        return Preconditions.checkNotNull(contactsFilterSource, "Cannot return null from a non-@Nullable @Provides method");
    }


    @Override
    public SerialExecutor get() {
        // The provider is asked again on every call, and this class keeps no instance of its own.
        return provideThreadExecutor(this.module, this.filterSourceProvider.get());
    }
}
