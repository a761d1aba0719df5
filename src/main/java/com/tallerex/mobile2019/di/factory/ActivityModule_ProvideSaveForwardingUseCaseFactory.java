/*
 * Binds ActivityModule.provideSaveForwardingUseCase into Dagger's Factory contract. An instance
 * keeps the module and providers for a LoginApi connection provider, AppSettings and schedulers.
 * get() resolves them and hands them to the static provideSaveForwardingUseCase, which invokes the
 * module and rejects a null result. The constructor and create take identical arguments, so either
 * yields an equivalent factory.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.f.g.forwarding.SaveForwardingUseCase;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Produces the SaveForwardingUseCase through the activity module's provideSaveForwardingUseCase. Nothing is
 * cached between get() calls.
 */
public final class ActivityModule_ProvideSaveForwardingUseCaseFactory implements Factory<SaveForwardingUseCase> {
  /**
   * Module that builds each SaveForwardingUseCase; set once in the constructor.
   */
  private final ActivityModule module;

  /**
   * Supplies a ConnectionProvider<LoginApi>, not a LoginApi, matching the module method's first
   * parameter.
   */
  private final Provider<ConnectionProvider<LoginApi>> loginApiConnectionProvider;

  private final Provider<AppSettings> appSettingsProvider;

  /**
   * Resolved last in get(), after the connection provider and AppSettings.
   */
  private final Provider<DefaultSchedulers> defaultSchedulersProvider;

  /**
   * Stores its arguments unchecked; a null module or provider raises NullPointerException only
   * when get() dereferences it.
   */
  public ActivityModule_ProvideSaveForwardingUseCaseFactory(ActivityModule module,
      Provider<ConnectionProvider<LoginApi>> loginApiConnectionProvider,
      Provider<AppSettings> appSettingsProvider, Provider<DefaultSchedulers> defaultSchedulersProvider) {
    this.module = module;
    this.loginApiConnectionProvider = loginApiConnectionProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.defaultSchedulersProvider = defaultSchedulersProvider;
  }

  @Override
  public SaveForwardingUseCase get() {
    // The order is connection provider, then AppSettings, then schedulers, matching
    // provideSaveForwardingUseCase. These are distinct types, so a swap fails to compile instead of
    // misrouting.
    return provideSaveForwardingUseCase(module, loginApiConnectionProvider.get(), appSettingsProvider.get(), defaultSchedulersProvider.get());
  }

  /**
   * Static alternative to the constructor with the same argument order.
   */
  public static ActivityModule_ProvideSaveForwardingUseCaseFactory create(ActivityModule module,
      Provider<ConnectionProvider<LoginApi>> loginApiConnectionProvider,
      Provider<AppSettings> appSettingsProvider, Provider<DefaultSchedulers> defaultSchedulersProvider) {
    return new ActivityModule_ProvideSaveForwardingUseCaseFactory(module, loginApiConnectionProvider, appSettingsProvider, defaultSchedulersProvider);
  }

  /**
   * Usable with dependencies already in hand; a non-null module result is returned as is.
   */
  public static SaveForwardingUseCase provideSaveForwardingUseCase(ActivityModule instance,
      ConnectionProvider<LoginApi> request, AppSettings appSettings,
      DefaultSchedulers defaultSchedulers) {
    // A null result throws NullPointerException.
    return Preconditions.checkNotNull(instance.provideSaveForwardingUseCase(request, appSettings, defaultSchedulers), "Cannot return null from a non-@Nullable @Provides method");
  }
}
