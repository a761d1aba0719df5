/*
 * Same shape as DefaultSchedulers. It keeps a subscribe Scheduler and an observe Scheduler, each
 * read once from its provider at construction and returned unchanged afterwards, so later provider
 * changes have no effect.
 */
package com.tallerex.mobile2019.sip.usecase;

import com.tallerex.mobile2019.threading.ObserveSchedulerProvider;
import com.tallerex.mobile2019.threading.SchedulerProvider;

import rx.Scheduler;

public class ExecutorSchedulers implements UseCaseSchedulers {

    private final Scheduler subscribeScheduler;
    private final Scheduler observeScheduler;

    public ExecutorSchedulers(SchedulerProvider subscribeSchedulerProvider, ObserveSchedulerProvider observeSchedulerProvider) {
        subscribeScheduler = subscribeSchedulerProvider.getScheduler();
        observeScheduler = observeSchedulerProvider.getScheduler();
    }

    @Override
    public Scheduler getSubscribeScheduler() {
        return this.subscribeScheduler;
    }

    @Override
    public Scheduler getObserveScheduler() {
        return this.observeScheduler;
    }
}
