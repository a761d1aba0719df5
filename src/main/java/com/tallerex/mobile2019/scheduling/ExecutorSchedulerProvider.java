/*
 * Exposes the LoginExecutor as an RxJava Scheduler, so work scheduled on it runs on that executor.
 */
package com.tallerex.mobile2019.scheduling;

import com.tallerex.mobile2019.core.network.LoginExecutor;
import com.tallerex.mobile2019.threading.BackgroundExecutor;
import com.tallerex.mobile2019.threading.SchedulerProvider;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class ExecutorSchedulerProvider implements SchedulerProvider{

    private final BackgroundExecutor executor;

    public ExecutorSchedulerProvider( LoginExecutor executor ) {
        this.executor = executor;
    }

    @Override
    public Scheduler getScheduler() {
        // Each call wraps the same executor in a new Scheduler.
        return Schedulers.from( executor );
    }
}
