/*
 * Supplies a ContactListInteractor to the dependency graph. It takes schedulers, the contact
 * repository and settings from their providers and passes them to the activity module's
 * provideContactListInteractor. Each get() asks all three providers and the module again, so
 * nothing is cached in this class.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.usecase.contacts.ContactListInteractor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ActivityModule_ProvideContactListInteractorFactory implements Factory<ContactListInteractor> {
  private final ActivityModule module;

  private final Provider<DefaultSchedulers> defaultSchedulersProvider;

  private final Provider<ContactRepository> contactRepositoryProvider;

  private final Provider<AppSettings> appSettingsProvider;

  public ActivityModule_ProvideContactListInteractorFactory(ActivityModule module,
      Provider<DefaultSchedulers> defaultSchedulersProvider,
      Provider<ContactRepository> contactRepositoryProvider,
      Provider<AppSettings> appSettingsProvider) {
    this.module = module;
    this.defaultSchedulersProvider = defaultSchedulersProvider;
    this.contactRepositoryProvider = contactRepositoryProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public ContactListInteractor get() {
    // Providers are read in parameter order (schedulers, repository, settings), so any side
    // effects of their get() calls happen in that order before the module runs.
    return provideContactListInteractor(module, defaultSchedulersProvider.get(), contactRepositoryProvider.get(), appSettingsProvider.get());
  }

  public static ActivityModule_ProvideContactListInteractorFactory create(ActivityModule module,
      Provider<DefaultSchedulers> defaultSchedulersProvider,
      Provider<ContactRepository> contactRepositoryProvider, Provider<AppSettings> appSettingsProvider) {
    return new ActivityModule_ProvideContactListInteractorFactory(module, defaultSchedulersProvider, contactRepositoryProvider, appSettingsProvider);
  }

  /**
   * Being static, this lets callers that already hold plain instances build the interactor without
   * a factory object. If the module returns null, the result is a NullPointerException with the
   * message below instead of a null dependency.
   */
  public static ContactListInteractor provideContactListInteractor(ActivityModule instance,
      DefaultSchedulers defaultSchedulers, ContactRepository contactRepository, AppSettings appSettings) {
    return Preconditions.checkNotNull(instance.provideContactListInteractor(defaultSchedulers, contactRepository, appSettings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
