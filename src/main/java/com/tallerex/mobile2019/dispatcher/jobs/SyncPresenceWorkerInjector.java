/*
 * Stores the presence use case into the package-private field of SyncPresenceWorker, and keeps no
 * state.
 */
package com.tallerex.mobile2019.dispatcher.jobs;

import com.tallerex.mobile2019.presence2.PresenceSupportUseCase;

/** Assigns the dependencies of {@link SyncPresenceWorker}. */
public final class SyncPresenceWorkerInjector {
	public static void injectPresenceSyncer(SyncPresenceWorker worker, PresenceSupportUseCase presenceSyncer) {
		worker.presenceSyncer = presenceSyncer;
	}
}
