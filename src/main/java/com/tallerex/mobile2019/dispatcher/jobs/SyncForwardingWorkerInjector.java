/*
 * Static setters store the event bus and the forwarding use case into the package-private fields
 * of SyncForwardingWorker. They keep no state and pass null through unchanged.
 */
package com.tallerex.mobile2019.dispatcher.jobs;

import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.f.g.forwarding.SyncForwardingUseCase;

/** Assigns the dependencies of {@link SyncForwardingWorker}. */
public final class SyncForwardingWorkerInjector {
    public static void injectEventBus(SyncForwardingWorker worker, EventBus eventBus) {
        worker.eventBus = eventBus;
    }

    public static void injectForwardingSyncer(SyncForwardingWorker worker, SyncForwardingUseCase forwardingSyncer) {
        worker.forwardingSyncer = forwardingSyncer;
    }
}
