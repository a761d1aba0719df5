/*
 * Static setters fill the package-private fields of SyncRecentsWorker with the event bus, the
 * notification helper used for the missed-call notification, the recents repository and the
 * recents use case. They keep no state and store null as given.
 */
package com.tallerex.mobile2019.dispatcher.jobs;

import com.tallerex.mobile2019.call.repository.CallSettings;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.notification2.NotificationHelper;
import com.tallerex.mobile2019.usecase.sync.SyncRecentsUseCase;

/** Assigns the dependencies of {@link SyncRecentsWorker}. */
public final class SyncRecentsWorkerInjector {
	public static void injectEventBus(SyncRecentsWorker worker, EventBus eventBus) {
		worker.eventBus = eventBus;
	}

	public static void injectNotifier(SyncRecentsWorker worker, NotificationHelper notifier) {
		worker.notifier = notifier;
	}

	public static void injectRecentsRepository(SyncRecentsWorker worker, CallSettings recentsRepository) {
		worker.recentsRepository = recentsRepository;
	}

	public static void injectRecentsSyncer(SyncRecentsWorker worker, SyncRecentsUseCase recentsSyncer) {
		worker.recentsSyncer = recentsSyncer;
	}
}
