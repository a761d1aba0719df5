/*
 * Dagger factory that supplies a BrandLogoProvider by passing an AppSettings from its provider to
 * AppModule.provideBrandLogoProvider. get reads settingsProvider on each call and delegates to the
 * static proxy. The proxy can also be called directly with a ready AppSettings.
 */
package com.tallerex.mobile2019.di.factory;

import static dagger.internal.Preconditions.checkNotNull;

import com.tallerex.mobile2019.device.BrandLogoProvider;
import com.tallerex.mobile2019.contacts.util.AppSettings;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AppModule_ProvideBrandLogoProviderFactory implements Factory<BrandLogoProvider> {
    private final AppModule module;
    private final Provider<AppSettings> settingsProvider;

    public AppModule_ProvideBrandLogoProviderFactory(AppModule module, Provider<AppSettings> settingsProvider) {
        this.module = module;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public BrandLogoProvider get() {
        return proxyProvideBrandLogoProvider(this.module, this.settingsProvider.get());
    }

    public static AppModule_ProvideBrandLogoProviderFactory create(AppModule module, Provider<AppSettings> settingsProvider) {
        return new AppModule_ProvideBrandLogoProviderFactory(module, settingsProvider);
    }

    public static BrandLogoProvider proxyProvideBrandLogoProvider(AppModule instance, AppSettings settings) {
        // checkNotNull returns its first argument when it is non-null, so the module's result
        // passes through unchanged; a null throws NullPointerException with this message.
        return checkNotNull(instance.provideBrandLogoProvider(settings), "Cannot return null from a non-@Nullable @Provides method");
    }
}
