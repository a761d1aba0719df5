package com.tallerex.mobile2019.threading;

import rx.Scheduler;

/**
 * Supplies the rx Scheduler that each Schedulers2 implementation reads once, at construction.
 */
public interface SchedulerProvider {
    Scheduler getScheduler();
}
