/*
 * Wires ProfileModule.providePresenceSource into Dagger for the PresenceSource type. The factory
 * holds the module and providers for a PresenceService, AppSettings, a ContactStateStore and a
 * ConnectionState; get() resolves all four in that order and hands them to the static
 * providePresenceSource, which calls the module and refuses a null result. Nothing is cached here,
 * so whether callers share one PresenceSource depends on what the module returns each time.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.connection.ConnectionState;
import com.tallerex.mobile2019.contact.presence.PresenceSource;
import com.tallerex.mobile2019.call.repository.ContactStateStore;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.contacts.util.AppSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a PresenceSource through module.providePresenceSource, whose name differs from the type
 * it returns.
 */
public final class ProfileModule_ProvidePresenceSourceFactory implements Factory<PresenceSource> {
    private final ProfileModule module;
    private final Provider<PresenceService> presenceServiceProvider;
    private final Provider<AppSettings> settingsProvider;
    private final Provider<ContactStateStore> stateStoreProvider;
    private final Provider<ConnectionState> connectionStateProvider;
    /**
     * Parameter names differ from the fields: appSettings is stored in settingsProvider and
     * stateStore in stateStoreProvider; only the provider references are kept.
     */
    public ProfileModule_ProvidePresenceSourceFactory(final ProfileModule module, final Provider<PresenceService> presenceService, final Provider<AppSettings> appSettings, final Provider<ContactStateStore> stateStore,
            final Provider<ConnectionState> connectionState) {
        this.module = module;
        presenceServiceProvider = presenceService;
        settingsProvider = appSettings;
        stateStoreProvider = stateStore;
        connectionStateProvider = connectionState;
    }

    public static ProfileModule_ProvidePresenceSourceFactory create(
        final ProfileModule module,
        final Provider<PresenceService> presenceService,
        final Provider<AppSettings> appSettings,
        final Provider<ContactStateStore> stateStore,
        final Provider<ConnectionState> connectionState) {
        return new ProfileModule_ProvidePresenceSourceFactory(module, presenceService, appSettings, stateStore, connectionState);
    }

    public static PresenceSource providePresenceSource(
        final ProfileModule module,
        final PresenceService presenceService,
        final AppSettings appSettings,
        final ContactStateStore stateStore,
        final ConnectionState connectionState) {
        // Values reach the module in the same order get() resolved them: service, settings, state
        // store, then connection state.
        PresenceSource source = module.providePresenceSource(presenceService, appSettings, stateStore, connectionState);
        Preconditions.checkNotNull(source, "Cannot return null from a non-@Nullable @Provides method");
        return source;
    }

    @Override
    public PresenceSource get() {
        // If any provider throws, those to its right are not called and the module is never
        // reached.
        return providePresenceSource(module, presenceServiceProvider.get(), settingsProvider.get(), stateStoreProvider.get(), connectionStateProvider.get());
    }
}
