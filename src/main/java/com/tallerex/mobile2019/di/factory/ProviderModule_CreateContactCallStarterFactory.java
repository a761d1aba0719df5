/*
 * Holds only a static helper that asks a ProviderModule for a ContactCallStarter from a SyncStatus
 * and a CallDialer and rejects a null result. Unlike most factories here it does not implement
 * Factory and keeps no providers, so it has no get().
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.device.CallDialer;
import com.tallerex.mobile2019.device.ContactCallStarter;
import com.tallerex.mobile2019.call.repository.SyncStatus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProviderModule_CreateContactCallStarterFactory {
    /**
     * Static only: builds the ContactCallStarter through module.createContactCallStarter, and the caller
     * passes every dependency.
     */
    public static ContactCallStarter createContactCallStarter(
        final ProviderModule module,
        final SyncStatus syncStatus,
        final CallDialer callDialer) {
        ContactCallStarter starter = module.createContactCallStarter(syncStatus, callDialer);
        // A null from the module becomes a NullPointerException carrying this message.
        Preconditions.checkNotNull(starter, "Cannot return null from a non-@Nullable @Provides method");
        return starter;
    }
}
