/*
 * Supplies the timer ObservableUseCase. get() fetches DefaultSchedulers from its provider and
 * hands it, with the stored ActivityModule, to the static provideTimerSource, which forwards to
 * ActivityModule.provideTimerSource. Unlike the polling factory, it needs no repository.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.sip.usecase.ObservableUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideTimerSourceFactory implements Factory<ObservableUseCase> {
    private final ActivityModule module;
    private final Provider<DefaultSchedulers> schedulersProvider;

    public ActivityModule_ProvideTimerSourceFactory(ActivityModule module, Provider<DefaultSchedulers> schedulersProvider) {
        this.module = module;
        this.schedulersProvider = schedulersProvider;
    }

    public static ActivityModule_ProvideTimerSourceFactory create(ActivityModule module, Provider<DefaultSchedulers> schedulersProvider) {
        return new ActivityModule_ProvideTimerSourceFactory(module, schedulersProvider);
    }

    /**
     * Callable without a factory instance. A null from the module throws NullPointerException with
     * the given message instead of being injected.
     */
    public static ObservableUseCase provideTimerSource(ActivityModule instance, DefaultSchedulers schedulersProvider) {
        return Preconditions.checkNotNull(instance.provideTimerSource(schedulersProvider), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ObservableUseCase get() {
        return provideTimerSource(this.module, this.schedulersProvider.get());
    }
}
