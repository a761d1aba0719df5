package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.device.CallDialer;
import com.tallerex.mobile2019.device.ContactCallStarter;
import com.tallerex.mobile2019.call.repository.SyncStatus;

import d.a.b_2;
import d.a.c_2;

public final class ContactCallStarterFactory implements b_2<ContactCallStarter> {
    /**
     * Static only: builds the ContactCallStarter through module.createCallTimer, and the caller
     * passes every dependency.
     */
    public static ContactCallStarter provideContactCallStarter(
        final ProviderModule module,
        final SyncStatus syncStatus,
        final CallDialer callDialer) {
        ContactCallStarter starter = module.createCallTimer(syncStatus, callDialer);
        // The message states the rule: the module method may not return null.
        c_2.c(starter, "Cannot return null from a non-@Nullable @Provides method");
        return starter;
    }
}
