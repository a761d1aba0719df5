/*
 * Each static method writes one dependency into the matching package-private field of a
 * SyncAllWorker, which works only because both classes share a package. The methods keep no state
 * and do no checks, so a null argument is stored as is.
 */
package com.tallerex.mobile2019.dispatcher.jobs;

import com.tallerex.mobile2019.call.repository.CallSettings;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.f.g.favorites.SyncFavoritesUseCase;
import com.tallerex.mobile2019.f.g.forwarding.SyncForwardingUseCase;
import com.tallerex.mobile2019.usecase.contacts.ContactsSyncer;
import com.tallerex.mobile2019.usecase.sync.SyncRecentsUseCase;

/** Assigns the dependencies of {@link SyncAllWorker}. */
public final class SyncAllWorkerInjector {
    /**
     * Every SyncAllWorker callback that posts a result uses the bus stored here.
     */
    public static void injectEventBus(SyncAllWorker worker, EventBus eventBus) {
        worker.eventBus = eventBus;
    }

    public static void injectFavoritesManager(SyncAllWorker worker, AppSettings favoritesManager) {
        worker.favoritesManager = favoritesManager;
    }

    public static void injectContactsRepository(SyncAllWorker worker, CallSettings contactsRepository) {
        worker.contactsRepository = contactsRepository;
    }

    /**
     * SyncAllWorker both subscribes to and unsubscribes from the syncer stored here.
     */
    public static void injectContactsSyncer(SyncAllWorker worker, ContactsSyncer contactsSyncer) {
        worker.contactsSyncer = contactsSyncer;
    }

    public static void injectFavoritesSyncer(SyncAllWorker worker, SyncFavoritesUseCase favoritesSyncer) {
        worker.favoritesSyncer = favoritesSyncer;
    }

    public static void injectForwardingSyncer(SyncAllWorker worker, SyncForwardingUseCase forwardingSyncer) {
        worker.forwardingSyncer = forwardingSyncer;
    }

    public static void injectRecentsSyncer(SyncAllWorker worker, SyncRecentsUseCase recentsSyncer) {
        worker.recentsSyncer = recentsSyncer;
    }
}
