/*
 * Adapts AppModule.provideServerVersionUseCase to Dagger's Factory interface. The constructor, or
 * create, stores the module and five providers. get() passes one value from each to the static
 * provide method, which code that already holds the five values can also call directly. That
 * static method is the single place where a null result from the module is rejected.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.config.RestServiceEnvironment;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.sip.api.LoginDataProvider;
import com.tallerex.mobile2019.sip.api.LoginDataValidator;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.sip.usecase.ServerVersionUseCase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Assembles a ServerVersionUseCase from five dependencies. Every get() resolves each provider and
 * calls the module again.
 */
public final class AppModule_ProvideServerVersionUseCaseFactory implements Factory<ServerVersionUseCase> {
  /**
   * This module builds the use case, and it is only reached through provideServerVersionUseCase.
   */
  private final AppModule module;

  /**
   * This provider is drawn first on every get(), matching the first parameter of the module
   * method.
   */
  private final Provider<DefaultSchedulers> defaultSchedulersProvider;

  /**
   * Yields a Factory rather than a LoginApi. Creating the LoginApi is left to whoever receives the
   * factory.
   */
  private final Provider<Factory<LoginApi>> loginApiFactoryProvider;

  private final Provider<RestServiceEnvironment> restServiceEnvironmentProvider;

  private final Provider<LoginDataProvider> loginDataProviderProvider;

  private final Provider<LoginDataValidator> loginDataValidatorProvider;

  /**
   * The constructor stores its six arguments as given. No provider is queried and nothing is
   * checked for null until get().
   */
  public AppModule_ProvideServerVersionUseCaseFactory(AppModule module, Provider<DefaultSchedulers> defaultSchedulersProvider,
      Provider<Factory<LoginApi>> loginApiFactoryProvider, Provider<RestServiceEnvironment> restServiceEnvironmentProvider,
      Provider<LoginDataProvider> loginDataProviderProvider, Provider<LoginDataValidator> loginDataValidatorProvider) {
    this.module = module;
    this.defaultSchedulersProvider = defaultSchedulersProvider;
    this.loginApiFactoryProvider = loginApiFactoryProvider;
    this.restServiceEnvironmentProvider = restServiceEnvironmentProvider;
    this.loginDataProviderProvider = loginDataProviderProvider;
    this.loginDataValidatorProvider = loginDataValidatorProvider;
  }

  @Override
  public ServerVersionUseCase get() {
    // Argument order must match provideServerVersionUseCase's parameters. Match them by the declared types,
    // not by the field names.
    return provideServerVersionUseCase(module, defaultSchedulersProvider.get(), loginApiFactoryProvider.get(), restServiceEnvironmentProvider.get(), loginDataProviderProvider.get(), loginDataValidatorProvider.get());
  }

  /**
   * Takes the same parameters in the same order as the constructor and only forwards to it.
   */
  public static AppModule_ProvideServerVersionUseCaseFactory create(AppModule module,
      Provider<DefaultSchedulers> defaultSchedulersProvider,
      Provider<Factory<LoginApi>> loginApiFactoryProvider, Provider<RestServiceEnvironment> restServiceEnvironmentProvider,
      Provider<LoginDataProvider> loginDataProviderProvider, Provider<LoginDataValidator> loginDataValidatorProvider) {
    return new AppModule_ProvideServerVersionUseCaseFactory(module, defaultSchedulersProvider, loginApiFactoryProvider, restServiceEnvironmentProvider, loginDataProviderProvider, loginDataValidatorProvider);
  }

  /**
   * The parameter order here must match both get() and the module method: schedulers, LoginApi
   * factory, environment, data provider, validator. An exception from the module passes through
   * unchanged, and only a null return becomes a NullPointerException with the message below.
   */
  public static ServerVersionUseCase provideServerVersionUseCase(AppModule instance,
      DefaultSchedulers defaultSchedulers, Factory<LoginApi> loginApiFactory, RestServiceEnvironment restServiceEnvironment,
      LoginDataProvider loginDataProvider, LoginDataValidator loginDataValidator) {
    return Preconditions.checkNotNull(instance.provideServerVersionUseCase(defaultSchedulers, loginApiFactory, restServiceEnvironment, loginDataProvider, loginDataValidator), "Cannot return null from a non-@Nullable @Provides method");
  }
}
