/*
 * Exposes the PhoneCallStateMonitor as the SyncStatus. get() pulls the monitor from its provider
 * and routes it, with the stored AppModule, through the static provideSyncStatus.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.call.repository.SyncStatus;
import com.tallerex.mobile2019.platform.PhoneCallStateMonitor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_BindSyncStatusFactory implements Factory<SyncStatus> {
    private final AppModule module;
    private final Provider<PhoneCallStateMonitor> phoneCallStateMonitorProvider;

    public AppModule_BindSyncStatusFactory(AppModule module, Provider<PhoneCallStateMonitor> phoneCallStateMonitorProvider) {
        this.module = module;
        this.phoneCallStateMonitorProvider = phoneCallStateMonitorProvider;
    }

    public static AppModule_BindSyncStatusFactory create(AppModule module, Provider<PhoneCallStateMonitor> phoneCallStateMonitorProvider) {
        return new AppModule_BindSyncStatusFactory(module, phoneCallStateMonitorProvider);
    }

    public static SyncStatus provideSyncStatus(AppModule instance, PhoneCallStateMonitor connectivityMonitor) {
        // bindSyncStatus is called, but its return value is dropped. The monitor passed in, named
        // connectivityMonitor here, is returned instead, which requires PhoneCallStateMonitor to
        // be assignable to SyncStatus.
        instance.bindSyncStatus(connectivityMonitor);
        // The check applies to the monitor itself, so a null monitor throws NullPointerException
        // here.
        return Preconditions.checkNotNull(connectivityMonitor, "Cannot return null from a non-@Nullable @Provides method");
    }


    @Override
    public SyncStatus get() {
        return provideSyncStatus(this.module, this.phoneCallStateMonitorProvider.get());
    }
}
