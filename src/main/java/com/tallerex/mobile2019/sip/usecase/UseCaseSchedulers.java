package com.tallerex.mobile2019.sip.usecase;

import rx.Scheduler;

/**
 * Factory to retrieve suitable schedulers.
 * <p/>
 *
 */
public interface UseCaseSchedulers {

    /**
     * @return scheduler to subscribe with before performing the main task.
     */
    Scheduler getSubscribeScheduler();

    /**
     * @return scheduler to observe on before communicating the result.
     */
    Scheduler getObserveScheduler();
}
