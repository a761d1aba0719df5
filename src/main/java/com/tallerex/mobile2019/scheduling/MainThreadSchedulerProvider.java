/*
 * Supplies the RxJava Scheduler that posts work to the Android main thread, for observing results
 * on the UI thread.
 */
package com.tallerex.mobile2019.scheduling;

import com.tallerex.mobile2019.threading.ObserveSchedulerProvider;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

public class MainThreadSchedulerProvider implements ObserveSchedulerProvider {

    @Override
    public Scheduler getScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
