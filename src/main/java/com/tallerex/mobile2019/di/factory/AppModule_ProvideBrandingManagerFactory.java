/*
 * Turns AppSettings into a BrandingManager for injection. get() forwards the settings to the
 * static proxy, which calls the module and rejects a null result.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contacts.util.BrandingManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides BrandingManager from AppSettings. The settings are fetched from their provider on every
 * get().
 */
@SuppressWarnings("all")
public final class AppModule_ProvideBrandingManagerFactory implements Factory<BrandingManager> {
    private final AppModule module;
    /**
     * Holds a provider rather than a settings object, so the settings are not resolved until get()
     * runs.
     */
    private final Provider<AppSettings> settings;

    public AppModule_ProvideBrandingManagerFactory(AppModule module, Provider<AppSettings> settings) {
        this.module = module;
        this.settings = settings;
    }

    @Override
    public BrandingManager get() {
        return proxyProvideBrandingManager(module, settings.get());
    }

    /**
     * Static creation path that builds the same object as the constructor.
     */
    public static AppModule_ProvideBrandingManagerFactory create(AppModule module, Provider<AppSettings> settings) {
        return new AppModule_ProvideBrandingManagerFactory(module, settings);
    }

    /**
     * Calls AppModule.provideTaskRunner and throws NullPointerException if it returns null.
     */
    public static BrandingManager proxyProvideBrandingManager(AppModule instance, AppSettings appSettings) {
        // The module method called here is provideBrandingManager, and the settings are passed to
        // it unchanged.
        return Preconditions.checkNotNull(instance.provideBrandingManager(appSettings), "Cannot return null from a non-@Nullable @Provides method");
    }
}
