/*
 * Adapts ActivityModule's provideContactSearchInteractor to Dagger's Factory contract. An instance
 * holds the module and three providers, and get() resolves them and delegates to the static
 * provideContactSearchInteractor. That method calls the module and rejects a null result. The
 * static create and provideContactSearchInteractor let callers build the factory, or the
 * interactor itself, without an instance's get().
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.usecase.contacts.ContactSearchInteractor;
import com.tallerex.mobile2019.contacts.util.AppSettings;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies ContactSearchInteractor from ActivityModule, combining schedulers, the contact
 * repository and app settings.
 */
public final class ActivityModule_ProvideContactSearchInteractorFactory implements Factory<ContactSearchInteractor> {
    /**
     * Module whose provideContactSearchInteractor builds each interactor; it is fixed at
     * construction and used on every get().
     */
    private final ActivityModule module;
    /**
     * The providers are stored, not resolved, so each dependency is looked up only when get()
     * runs.
     */
    private final Provider<DefaultSchedulers> schedulersProvider;

    private final Provider<ContactRepository> contactRepositoryProvider;
    private final Provider<AppSettings> settingsProvider;

    /**
     * Stores the arguments without null checks, so a null module or provider only fails with
     * NullPointerException when get() dereferences it.
     */
    public ActivityModule_ProvideContactSearchInteractorFactory(ActivityModule module, Provider<DefaultSchedulers> schedulersProvider, Provider<ContactRepository> contactRepositoryProvider, Provider<AppSettings> settingsProvider) {
        this.module = module;
        this.schedulersProvider = schedulersProvider;
        this.contactRepositoryProvider = contactRepositoryProvider;
        this.settingsProvider = settingsProvider;
    }

    /**
     * Static equivalent of the constructor, taking the same four arguments in the same order.
     */
    public static ActivityModule_ProvideContactSearchInteractorFactory create(ActivityModule module, Provider<DefaultSchedulers> schedulersProvider, Provider<ContactRepository> contactRepositoryProvider, Provider<AppSettings> settingsProvider) {
        return new ActivityModule_ProvideContactSearchInteractorFactory(module, schedulersProvider, contactRepositoryProvider, settingsProvider);
    }

    /**
     * Passes the three resolved values to the module and returns its result unchanged. If that
     * result is null, Preconditions.checkNotNull throws NullPointerException with the message
     * below.
     */
    public static ContactSearchInteractor provideContactSearchInteractor(ActivityModule instance, DefaultSchedulers defaultSchedulers, ContactRepository contactRepository, AppSettings appSettings) {
        return Preconditions.checkNotNull(instance.provideContactSearchInteractor(defaultSchedulers, contactRepository, appSettings), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ContactSearchInteractor get() {
        // Each call pulls all three providers, in the order provideContactSearchInteractor expects, and builds
        // through the module again. Nothing here keeps the interactor between calls.
        return provideContactSearchInteractor(this.module, this.schedulersProvider.get(), this.contactRepositoryProvider.get(), this.settingsProvider.get());
    }
}
