/*
 * Same shape as DefaultSchedulers. It keeps a subscribe Scheduler and an observe Scheduler, each
 * read once from its provider in the constructor and returned unchanged, so later provider changes
 * are not seen.
 */
package com.tallerex.mobile2019.sip.usecase;

import com.tallerex.mobile2019.threading.ObserveSchedulerProvider;
import com.tallerex.mobile2019.threading.SchedulerProvider;

import rx.Scheduler;

public class WorkerSchedulers implements UseCaseSchedulers {
    private final Scheduler subscribeScheduler;
    private final Scheduler observeScheduler;

    public WorkerSchedulers(SchedulerProvider subscribeSchedulerProvider, ObserveSchedulerProvider observeSchedulerProvider) {
        subscribeScheduler = subscribeSchedulerProvider.getScheduler();
        observeScheduler = observeSchedulerProvider.getScheduler();
    }

    @Override
    public Scheduler getSubscribeScheduler() {
        return subscribeScheduler;
    }

    @Override
    public Scheduler getObserveScheduler() {
        return observeScheduler;
    }
}
