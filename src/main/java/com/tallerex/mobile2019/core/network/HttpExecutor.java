/*
 * Background executor that runs tasks on a thread pool whose threads are named by a private
 * factory. A null task is rejected with IllegalArgumentException before it reaches the pool.
 */
package com.tallerex.mobile2019.core.network;

import com.tallerex.mobile2019.threading.BackgroundExecutor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpExecutor implements BackgroundExecutor {

    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;

    private final BlockingQueue<Runnable> taskQueue;
    private final ThreadPoolExecutor pool;
    private final ThreadFactory threadFactory;

    /**
     * Constructor.
     *  - setup threading policy.
     */
    public HttpExecutor() {
        this.taskQueue = new LinkedBlockingQueue<>();
        this.threadFactory = new HttpExecutor.AndroidThreadFactory();
        // Tasks beyond the 3 core threads wait in the unbounded queue; ThreadPoolExecutor only
        // adds threads toward the maximum of 5 when the queue refuses an offer, and a
        // LinkedBlockingQueue without a bound accepts every offer.
        this.pool = new ThreadPoolExecutor(3, 5, 10, keepAliveUnit, this.taskQueue, this.threadFactory);

    }

    @Override
    public void execute(Runnable runnable) {
        if (runnable == null) {
            throw new IllegalArgumentException("Runnable to execute cannot be null");
        } else {
            this.pool.execute(runnable);
        }
    }


    private static class AndroidThreadFactory implements ThreadFactory {

        private int threadCounter = 0;

        @Override
        public Thread newThread(Runnable runnable) {
            // Names run android_0, android_1 and upward, one per new pool thread, with one counter
            // for each factory instance.
            return new Thread(runnable, "android_" + this.threadCounter++);
        }

    }

}
