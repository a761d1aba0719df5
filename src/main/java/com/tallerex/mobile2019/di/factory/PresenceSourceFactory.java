package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.connection.ConnectionState;
import com.tallerex.mobile2019.contact.presence.PresenceSource;
import com.tallerex.mobile2019.call.repository.ContactStateStore;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.contacts.util.AppSettings;

import d.a.b_2;
import d.a.c_2;
import e.a.a_2;

/**
 * Builds a PresenceSource through module.provideRequestHandler, whose name differs from the type
 * it returns.
 */
public final class PresenceSourceFactory implements b_2<PresenceSource> {
    private final ActivityModule2 module;
    private final a_2<PresenceService> presenceServiceProvider;
    private final a_2<AppSettings> settingsProvider;
    private final a_2<ContactStateStore> stateStoreProvider;
    private final a_2<ConnectionState> connectionStateProvider;
    public PresenceSourceFactory(final ActivityModule2 module, final a_2<PresenceService> presenceService, final a_2<AppSettings> appSettings, final a_2<ContactStateStore> stateStore,
            final a_2<ConnectionState> connectionState) {
        this.module = module;
        presenceServiceProvider = presenceService;
        settingsProvider = appSettings;
        stateStoreProvider = stateStore;
        connectionStateProvider = connectionState;
    }

    public static PresenceSourceFactory create(
        final ActivityModule2 module,
        final a_2<PresenceService> presenceService,
        final a_2<AppSettings> appSettings,
        final a_2<ContactStateStore> stateStore,
        final a_2<ConnectionState> connectionState) {
        return new PresenceSourceFactory(module, presenceService, appSettings, stateStore, connectionState);
    }

    /**
     * Static form taking already resolved dependencies. get() calls it, so both paths apply the
     * same null rule.
     */
    public static PresenceSource providePresenceSource(
        final ActivityModule2 module,
        final PresenceService presenceService,
        final AppSettings appSettings,
        final ContactStateStore stateStore,
        final ConnectionState connectionState) {
        // Dependencies go in the order presence service, settings, state store, connection state.
        PresenceSource source = module.provideRequestHandler(presenceService, appSettings, stateStore, connectionState);
        // The message states the rule: the module method may not return null.
        c_2.c(source, "Cannot return null from a non-@Nullable @Provides method");
        return source;
    }

    @Override
    public PresenceSource get() {
        // Every get() fetches all four dependencies and asks the module for a new source.
        return providePresenceSource(module, presenceServiceProvider.get(), settingsProvider.get(), stateStoreProvider.get(), connectionStateProvider.get());
    }
}
