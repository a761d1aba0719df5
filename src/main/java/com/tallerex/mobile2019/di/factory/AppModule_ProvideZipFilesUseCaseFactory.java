/*
 * Wraps AppModule.zipFilesUseCase as a Factory. get() resolves DefaultSchedulers, and the static
 * provideZipFilesUseCase calls the module and throws NullPointerException on a null result.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.sip.usecase.ZipFilesUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideZipFilesUseCaseFactory implements Factory<ZipFilesUseCase> {
  private final AppModule module;

  private final Provider<DefaultSchedulers> defaultSchedulersProvider;

  public AppModule_ProvideZipFilesUseCaseFactory(AppModule module, Provider<DefaultSchedulers> defaultSchedulersProvider) {
    this.module = module;
    this.defaultSchedulersProvider = defaultSchedulersProvider;
  }

  @Override
  public ZipFilesUseCase get() {
    return provideZipFilesUseCase(module, defaultSchedulersProvider.get());
  }

  public static AppModule_ProvideZipFilesUseCaseFactory create(AppModule module, Provider<DefaultSchedulers> defaultSchedulersProvider) {
    return new AppModule_ProvideZipFilesUseCaseFactory(module, defaultSchedulersProvider);
  }

  public static ZipFilesUseCase provideZipFilesUseCase(AppModule instance, DefaultSchedulers defaultSchedulers) {
    // The module method is named zipFilesUseCase, not provideZipFilesUseCase, so renaming it in
    // AppModule means changing this call.
    return Preconditions.checkNotNull(instance.zipFilesUseCase(defaultSchedulers), "Cannot return null from a non-@Nullable @Provides method");
  }
}
