/*
 * Dagger factory for a PresenceBinder over UserProfileViewModel. get pulls a PresenceSource and a
 * ViewModelBinder, typed on UserProfileViewModel and ContactPrintOptions, from their providers. It
 * then hands both to ProfileModule.providePresenceBinder through the static proxy. create is a
 * static alternative to the constructor, and the proxy lets callers supply instances directly.
 */
package com.tallerex.mobile2019.di.factory;

import static dagger.internal.Preconditions.checkNotNull;

import com.tallerex.mobile2019.contacts.util.ViewModelBinder;
import com.tallerex.mobile2019.config.ContactPrintOptions;
import com.tallerex.mobile2019.contact.presence.PresenceBinder;
import com.tallerex.mobile2019.contact.presence.PresenceSource;
import com.tallerex.mobile2019.model.UserProfileViewModel;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ProfileModule_ProvidePresenceBinderFactory implements Factory<PresenceBinder<UserProfileViewModel>> {
    private final ProfileModule presenterModule;
    private final Provider<PresenceSource> presenceSourceProvider;
    /**
     * These generic parameters must match the mapper parameter of the module method, since the
     * value is passed to it unchanged.
     */
    private final Provider<ViewModelBinder<UserProfileViewModel, ContactPrintOptions>> viewModelBinderProvider;

    public ProfileModule_ProvidePresenceBinderFactory(ProfileModule presenterModule,
                                Provider<PresenceSource> presenceSourceProvider,
                                Provider<ViewModelBinder<UserProfileViewModel, ContactPrintOptions>> viewModelBinderProvider) {
        this.presenterModule = presenterModule;
        this.presenceSourceProvider = presenceSourceProvider;
        this.viewModelBinderProvider = viewModelBinderProvider;
    }

    @Override
    public PresenceBinder<UserProfileViewModel> get() {
        // Both providers are read on each get, so the module is asked for a binder every time.
        return proxyProvidePresenceBinder(this.presenterModule, this.presenceSourceProvider.get(), this.viewModelBinderProvider.get());
    }

    public static ProfileModule_ProvidePresenceBinderFactory create(
            ProfileModule presenterModule,
            Provider<PresenceSource> presenceSourceProvider,
            Provider<ViewModelBinder<UserProfileViewModel,
                    ContactPrintOptions>> viewModelBinderProvider) {
        return new ProfileModule_ProvidePresenceBinderFactory(presenterModule, presenceSourceProvider, viewModelBinderProvider);
    }

    /**
     * Argument order matches providePresenceBinder, with the source first and the mapper second. A
     * null result throws NullPointerException.
     */
    public static PresenceBinder<UserProfileViewModel> proxyProvidePresenceBinder(
            ProfileModule instance,
            PresenceSource itemSource,
            ViewModelBinder<UserProfileViewModel, ContactPrintOptions> mapper) {
        return checkNotNull(instance.providePresenceBinder(itemSource, mapper), "Cannot return null from a non-@Nullable @Provides method");
    }
}
