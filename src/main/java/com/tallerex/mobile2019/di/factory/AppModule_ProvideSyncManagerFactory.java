package com.tallerex.mobile2019.di.factory;

import android.content.Context;

import com.tallerex.mobile2019.activities.ForegroundStateProvider;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.connection.ConnectionState;
import com.tallerex.mobile2019.sync.SyncManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Assembles the SyncManager from five dependencies plus AppModule. No instance is kept here, so
 * repeated get() calls return whatever provideSyncManager gives each time, fresh or shared as the
 * module decides.
 */
public final class AppModule_ProvideSyncManagerFactory implements Factory<SyncManager> {
    private final AppModule module;
    private final Provider<PresenceService> presenceServiceProvider;
    private final Provider<ConnectionState> connectionStateProvider;
    private final Provider<ForegroundStateProvider> foregroundStateProvider;

    private final Provider<Context> contextProvider;
    private final Provider<EventBus> eventBusProvider;

    public AppModule_ProvideSyncManagerFactory(AppModule module, Provider<PresenceService> presenceServiceProvider, Provider<ConnectionState> connectionStateProvider, Provider<ForegroundStateProvider> foregroundStateProvider, Provider<Context> contextProvider, Provider<EventBus> eventBusProvider) {
        this.module = module;
        this.presenceServiceProvider = presenceServiceProvider;
        this.connectionStateProvider = connectionStateProvider;
        this.foregroundStateProvider = foregroundStateProvider;
        this.contextProvider = contextProvider;
        this.eventBusProvider = eventBusProvider;
    }

    public static AppModule_ProvideSyncManagerFactory create(AppModule module, Provider<PresenceService> presenceServiceProvider, Provider<ConnectionState> connectionStateProvider, Provider<ForegroundStateProvider> foregroundStateProvider, Provider<Context> contextProvider, Provider<EventBus> eventBusProvider) {
        return new AppModule_ProvideSyncManagerFactory(module, presenceServiceProvider, connectionStateProvider, foregroundStateProvider, contextProvider, eventBusProvider);
    }

    public static SyncManager provideSyncManager(AppModule instance, PresenceService presenceService, ConnectionState connectionState, ForegroundStateProvider foregroundStateProvider, Context context, EventBus eventBus) {
        return Preconditions.checkNotNull(instance.provideSyncManager(presenceService, connectionState, foregroundStateProvider, context, eventBus), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SyncManager get() {
        // All five providers are resolved before the module is called, in the order of
        // provideSyncManager's parameters, so a provider that throws leaves the module untouched.
        // Keep this order aligned with the static method when adding a dependency.
        return provideSyncManager(this.module, this.presenceServiceProvider.get(), this.connectionStateProvider.get(), this.foregroundStateProvider.get(), this.contextProvider.get(), this.eventBusProvider.get());
    }
}
