/*
 * Assembles the scheduler bundles from executor-backed providers. ExecutorSchedulers,
 * WorkerSchedulers and DefaultSchedulers each pair one background scheduler provider with an
 * ObserveSchedulerProvider. Their background sides come from a LoginExecutor, a SipThreadExecutor
 * and a single-thread provider respectively. The two bind methods hand back their argument under a
 * wider type, and every provide method builds new objects.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.scheduling.ExecutorSchedulerProvider;
import com.tallerex.mobile2019.scheduling.JobExecutorSchedulerProvider;
import com.tallerex.mobile2019.scheduling.MainThreadSchedulerProvider;
import com.tallerex.mobile2019.scheduling.SingleThreadSchedulerProvider;
import com.tallerex.mobile2019.scheduling.WrappedExecutorSchedulerProvider;
import com.tallerex.mobile2019.threading.BackgroundExecutor;
import com.tallerex.mobile2019.threading.ObserveSchedulerProvider;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.sip.usecase.ExecutorSchedulers;
import com.tallerex.mobile2019.sip.usecase.WorkerSchedulers;
import com.tallerex.mobile2019.core.network.HttpExecutor;
import com.tallerex.mobile2019.core.network.LoginExecutor;
import com.tallerex.mobile2019.core.network.SipThreadExecutor;

public class CoreModule {

    public ExecutorSchedulers provideExecutorSchedulers(ExecutorSchedulerProvider implementationProvider, ObserveSchedulerProvider threadProvider) {
        return new ExecutorSchedulers(implementationProvider, threadProvider);
    }

    public WorkerSchedulers provideWorkerSchedulers(JobExecutorSchedulerProvider deliveryProvider, ObserveSchedulerProvider schedulerProvider) {
        return new WorkerSchedulers(deliveryProvider, schedulerProvider);
    }

    public DefaultSchedulers provideDefaultSchedulers(SingleThreadSchedulerProvider backgroundProvider, ObserveSchedulerProvider schedulerProvider) {
        return new DefaultSchedulers(backgroundProvider, schedulerProvider);
    }

    public ExecutorSchedulerProvider provideExecutorSchedulerProvider() {
        // A new LoginExecutor is created inside each call, so two calls never share one executor.
        return new ExecutorSchedulerProvider(new LoginExecutor());
    }

    public SipThreadExecutor provideSipThreadExecutor() {
        return new SipThreadExecutor();
    }

    /**
     * The SipThreadExecutor parameter matches the type that provideSipThreadExecutor returns.
     * WorkerSchedulers get their background side through this provider.
     */
    public JobExecutorSchedulerProvider provideJobExecutorSchedulerProvider(SipThreadExecutor engineExecutor) {
        return new JobExecutorSchedulerProvider(engineExecutor);
    }

    public MainThreadSchedulerProvider provideMainThreadSchedulerProvider() {
        return new MainThreadSchedulerProvider();
    }

    public SingleThreadSchedulerProvider provideSingleThreadSchedulerProvider() {
        return new SingleThreadSchedulerProvider();
    }

    public WrappedExecutorSchedulerProvider provideWrappedExecutorSchedulerProvider(HttpExecutor httpExecutor) {
        return new WrappedExecutorSchedulerProvider(httpExecutor);
    }

    /**
     * Returns the main-thread provider itself, so any schedulers bundle resolved through this
     * method observes via that same object.
     */
    public ObserveSchedulerProvider bindObserveSchedulerProvider(MainThreadSchedulerProvider mainThreadSchedulerProvider) {
        return mainThreadSchedulerProvider;
    }

    /**
     * Returns the HttpExecutor unchanged, which requires HttpExecutor to be a BackgroundExecutor.
     * The same executor type also backs provideWrappedExecutorSchedulerProvider.
     */
    public BackgroundExecutor bindBackgroundExecutor(HttpExecutor httpExecutor) {
        return httpExecutor;
    }
}
