/*
 * Connects ActivityModule.provideMarkRecentsSeenUseCase to Dagger's Factory contract. An instance
 * keeps the module plus providers for a LoginApi connection provider, schedulers and CallSettings.
 * get() resolves those three and passes them to the static provideMarkRecentsSeenUseCase, which
 * does the module call and the null check. create builds the same factory as the constructor.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.call.repository.CallSettings;
import com.tallerex.mobile2019.usecase.sync.MarkRecentsSeenUseCase;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a MarkRecentsSeenUseCase through the activity module's provideMarkRecentsSeenUseCase. Nothing is
 * cached, so every get() makes a fresh module call.
 */
public final class ActivityModule_ProvideMarkRecentsSeenUseCaseFactory implements Factory<MarkRecentsSeenUseCase> {
  /**
   * Target of every provideMarkRecentsSeenUseCase call made through get(); it is never replaced.
   */
  private final ActivityModule module;

  /**
   * Yields a ConnectionProvider<LoginApi> itself, so get() hands the module a connection provider
   * rather than a LoginApi.
   */
  private final Provider<ConnectionProvider<LoginApi>> loginApiConnectionProvider;

  private final Provider<DefaultSchedulers> defaultSchedulersProvider;

  private final Provider<CallSettings> callSettingsProvider;

  /**
   * Keeps the module and providers as given; nothing is checked or resolved here, so a null only
   * fails once get() uses it.
   */
  public ActivityModule_ProvideMarkRecentsSeenUseCaseFactory(ActivityModule module,
      Provider<ConnectionProvider<LoginApi>> loginApiConnectionProvider,
      Provider<DefaultSchedulers> defaultSchedulersProvider,
      Provider<CallSettings> callSettingsProvider) {
    this.module = module;
    this.loginApiConnectionProvider = loginApiConnectionProvider;
    this.defaultSchedulersProvider = defaultSchedulersProvider;
    this.callSettingsProvider = callSettingsProvider;
  }

  @Override
  public MarkRecentsSeenUseCase get() {
    // The order is connection provider, then schedulers, then CallSettings, matching
    // provideMarkRecentsSeenUseCase's parameters.
    return provideMarkRecentsSeenUseCase(module, loginApiConnectionProvider.get(), defaultSchedulersProvider.get(), callSettingsProvider.get());
  }

  /**
   * Static counterpart of the constructor, with the same parameters in the same order.
   */
  public static ActivityModule_ProvideMarkRecentsSeenUseCaseFactory create(ActivityModule module,
      Provider<ConnectionProvider<LoginApi>> loginApiConnectionProvider,
      Provider<DefaultSchedulers> defaultSchedulersProvider,
      Provider<CallSettings> callSettingsProvider) {
    return new ActivityModule_ProvideMarkRecentsSeenUseCaseFactory(module, loginApiConnectionProvider, defaultSchedulersProvider, callSettingsProvider);
  }

  /**
   * Can be called directly with values already resolved, bypassing the providers; the module's own
   * object is returned when it is not null.
   */
  public static MarkRecentsSeenUseCase provideMarkRecentsSeenUseCase(ActivityModule instance,
      ConnectionProvider<LoginApi> request, DefaultSchedulers defaultSchedulers,
      CallSettings settings) {
    // A null result throws NullPointerException.
    return Preconditions.checkNotNull(instance.provideMarkRecentsSeenUseCase(request, defaultSchedulers, settings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
