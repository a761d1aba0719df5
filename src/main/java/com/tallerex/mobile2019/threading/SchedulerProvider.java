package com.tallerex.mobile2019.threading;

import rx.Scheduler;

/**
 * Supplies the rx Scheduler that each UseCaseSchedulers implementation reads once, at construction.
 */
public interface SchedulerProvider {
    Scheduler getScheduler();
}
