/*
 * Static setters store the event bus, the settings that hold the contact in-progress flag, and the
 * contacts syncer into the package-private fields of SyncContactsWorker. They keep no state.
 */
package com.tallerex.mobile2019.dispatcher.jobs;

import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.usecase.contacts.ContactsSyncer;

/** Assigns the dependencies of {@link SyncContactsWorker}. */
public final class SyncContactsWorkerInjector {
	public static void injectEventBus(SyncContactsWorker worker, EventBus eventBus) {
		worker.eventBus = eventBus;
	}

	public static void injectContactsManager(SyncContactsWorker worker, AppSettings contactsManager) {
		worker.contactsManager = contactsManager;
	}

	public static void injectContactsSyncer(SyncContactsWorker worker, ContactsSyncer contactsSyncer) {
		worker.contactsSyncer = contactsSyncer;
	}
}
