/*
 * Contract for injecting dependencies into the background sync workers, with a separate method per
 * worker class so each name maps to exactly one worker type. Each method takes a worker that
 * already exists, fills it in and returns nothing. The interface itself sets no order among the
 * calls.
 */
package com.tallerex.mobile2019.injection.component;

import com.tallerex.mobile2019.dispatcher.jobs.SyncAllWorker;
import com.tallerex.mobile2019.dispatcher.jobs.SyncContactsWorker;
import com.tallerex.mobile2019.dispatcher.jobs.SyncFavoritesWorker;
import com.tallerex.mobile2019.dispatcher.jobs.SyncForwardingWorker;
import com.tallerex.mobile2019.dispatcher.jobs.SyncPresenceWorker;
import com.tallerex.mobile2019.dispatcher.jobs.SyncRecentsWorker;

public interface SyncWorkerInjector {
    void injectSyncRecentsWorker(SyncRecentsWorker syncRecentsWorker);

    void injectSyncPresenceWorker(SyncPresenceWorker syncPresenceWorker);

    void injectSyncForwardingWorker(SyncForwardingWorker syncForwardingWorker);

    void injectSyncContactsWorker(SyncContactsWorker syncContactsWorker);

    void injectSyncFavoritesWorker(SyncFavoritesWorker syncFavoritesWorker);

    void injectSyncAllWorker(SyncAllWorker syncAllWorker);
}
