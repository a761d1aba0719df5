/*
 * Supplies a CallRepository by resolving a CallManager and returning that same object under the
 * repository type, after passing it to AppModule.bindCallRepository.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.cache.CallManager;
import com.tallerex.mobile2019.call.repository.CallRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Exposes the CallManager instance as the CallRepository.
 */
public final class AppModule_BindCallRepositoryFactory implements Factory<CallRepository> {
  private final AppModule module;

  /**
   * Supplies the CallManager that becomes the repository, and is asked again on every get().
   */
  private final Provider<CallManager> providerProvider;

  public AppModule_BindCallRepositoryFactory(AppModule module, Provider<CallManager> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  public static AppModule_BindCallRepositoryFactory create(AppModule module,
      Provider<CallManager> providerProvider) {
    return new AppModule_BindCallRepositoryFactory(module, providerProvider);
  }

  public static CallRepository provideInstance(AppModule module,
      CallManager callManager) {
    // The call's result is discarded, so the returned repository is always the injected
    // CallManager.
    module.bindCallRepository(callManager);
    return Preconditions.checkNotNull(callManager, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public CallRepository get() {
    return provideInstance(module, providerProvider.get());
  }
}
