/*
 * Gives an RxJava Scheduler backed by one worker thread, so work scheduled through one provider
 * runs one task at a time.
 */
package com.tallerex.mobile2019.scheduling;

import com.tallerex.mobile2019.threading.SchedulerProvider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class SingleThreadSchedulerProvider implements SchedulerProvider {

    /**
     * Created per provider instance, so separate providers get separate threads.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public Scheduler getScheduler() {
        return Schedulers.from( executor );
    }
}
