/*
 * Supplies the PasswordChangeUseCase by resolving DefaultSchedulers and the ConnectionProvider for
 * LoginApi and passing them to AppModule.providePasswordChangeUseCase. create and the constructor
 * only store the module and the two providers. The work happens when get() resolves both and calls
 * the static provideInstance, which throws NullPointerException if the module returns null.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.sip.usecase.PasswordChangeUseCase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the PasswordChangeUseCase from the schedulers and the LoginApi connection provider
 * through AppModule.
 */
public final class AppModule_ProvidePasswordChangeUseCaseFactory implements Factory<PasswordChangeUseCase> {
  private final AppModule module;

  /**
   * Resolved on each get() and passed to the module as the first argument.
   */
  private final Provider<DefaultSchedulers> defaultSchedulersProvider;

  private final Provider<ConnectionProvider<LoginApi>> loginApiConnectionProvider;

  public AppModule_ProvidePasswordChangeUseCaseFactory(AppModule module,
      Provider<DefaultSchedulers> defaultSchedulersProvider,
      Provider<ConnectionProvider<LoginApi>> loginApiConnectionProvider) {
    this.module = module;
    this.defaultSchedulersProvider = defaultSchedulersProvider;
    this.loginApiConnectionProvider = loginApiConnectionProvider;
  }

  public static AppModule_ProvidePasswordChangeUseCaseFactory create(AppModule module,
      Provider<DefaultSchedulers> defaultSchedulersProvider,
      Provider<ConnectionProvider<LoginApi>> loginApiConnectionProvider) {
    return new AppModule_ProvidePasswordChangeUseCaseFactory(module, defaultSchedulersProvider, loginApiConnectionProvider);
  }

  public static PasswordChangeUseCase provideInstance(AppModule module,
      DefaultSchedulers defaultSchedulers, ConnectionProvider<LoginApi> loginApiProvider) {
    return Preconditions.checkNotNull(module.providePasswordChangeUseCase(defaultSchedulers, loginApiProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PasswordChangeUseCase get() {
    // Schedulers are resolved before the connection provider, matching provideInstance's parameter
    // order. Nothing is cached, so each get() builds through the module again.
    return provideInstance(module, defaultSchedulersProvider.get(), loginApiConnectionProvider.get());
  }
}
