/*
 * Holds the two rx Schedulers a use case runs on: work is subscribed on one and results are
 * observed on the other. Each provider is queried once, in the constructor, so later changes to
 * what a provider returns are not seen.
 */
package com.tallerex.mobile2019.sip.usecase;

import com.tallerex.mobile2019.threading.ObserveSchedulerProvider;
import com.tallerex.mobile2019.threading.SchedulerProvider;

import rx.Scheduler;

public class DefaultSchedulers implements UseCaseSchedulers {
    private final Scheduler subscribeScheduler;
    private final Scheduler observeScheduler;

    public DefaultSchedulers(SchedulerProvider subscribeSchedulerProvider, ObserveSchedulerProvider observeSchedulerProvider) {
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
