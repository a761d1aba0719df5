/*
 * Adapts whatever BackgroundExecutor is passed in into an RxJava Scheduler for subscribing work.
 */
package com.tallerex.mobile2019.scheduling;

import com.tallerex.mobile2019.threading.BackgroundExecutor;
import com.tallerex.mobile2019.threading.SchedulerProvider;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class WrappedExecutorSchedulerProvider implements SchedulerProvider{

    private final BackgroundExecutor executor;

    public WrappedExecutorSchedulerProvider( BackgroundExecutor executor ) {
        this.executor = executor;
    }

    @Override
    public Scheduler getScheduler() {
        // Each call builds a new Scheduler over the same executor.
        return Schedulers.from( executor );
    }
}
