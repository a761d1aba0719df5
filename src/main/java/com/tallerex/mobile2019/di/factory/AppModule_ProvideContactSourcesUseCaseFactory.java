/*
 * Each get() resolves the ContactRepository first and then DefaultSchedulers, and passes both to
 * the static method. The static form lets a caller that already holds both objects skip the
 * providers. A null from the module ends in a NullPointerException with the message shown, rather
 * than an injected null.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.sip.usecase.ObservableUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the ObservableUseCase from a ContactRepository and DefaultSchedulers through
 * AppModule.provideContactSourcesUseCase.
 */
public final class AppModule_ProvideContactSourcesUseCaseFactory implements Factory<ObservableUseCase> {
  private final AppModule module;

  private final Provider<ContactRepository> contactRepositoryProvider;

  private final Provider<DefaultSchedulers> defaultSchedulersProvider;

  public AppModule_ProvideContactSourcesUseCaseFactory(AppModule module, Provider<ContactRepository> contactRepositoryProvider,
      Provider<DefaultSchedulers> defaultSchedulersProvider) {
    this.module = module;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.defaultSchedulersProvider = defaultSchedulersProvider;
  }

  @Override
  public ObservableUseCase get() {
    // AppModule.provideContactSourcesUseCase calls observeContactSources() when invoked, so every
    // get() calls it again and returns a separate use case.
    return provideContactSourcesUseCase(module, contactRepositoryProvider.get(), defaultSchedulersProvider.get());
  }

  public static AppModule_ProvideContactSourcesUseCaseFactory create(AppModule module,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<DefaultSchedulers> defaultSchedulersProvider) {
    return new AppModule_ProvideContactSourcesUseCaseFactory(module, contactRepositoryProvider, defaultSchedulersProvider);
  }

  public static ObservableUseCase provideContactSourcesUseCase(AppModule instance, ContactRepository contactRepository,
      DefaultSchedulers defaultSchedulers) {
    return Preconditions.checkNotNull(instance.provideContactSourcesUseCase(contactRepository, defaultSchedulers), "Cannot return null from a non-@Nullable @Provides method");
  }
}
