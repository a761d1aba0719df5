/*
 * Background executor that runs login tasks one at a time, in submission order, on a single
 * maximum-priority thread named login_N. A null task is rejected with IllegalArgumentException.
 */
package com.tallerex.mobile2019.core.network;

import com.tallerex.mobile2019.threading.BackgroundExecutor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LoginExecutor implements BackgroundExecutor {

    private final BlockingQueue<Runnable> taskQueue;
    private final ThreadPoolExecutor pool;
    private final ThreadFactory threadFactory;

    /**
     * Constructor.
     *  - setup threading policy.
     */
    public LoginExecutor() {
        this.taskQueue = new LinkedBlockingQueue<>();
        this.threadFactory = new LoginExecutor.LoginThreadFactory();
        // A core and maximum size of 1 with an unbounded queue makes this a serial executor. If
        // the worker dies from an exception, the pool creates a replacement thread, which takes
        // the next counter value, e.g. login_1.
        this.pool = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, this.taskQueue, this.threadFactory);

    }


    @Override
    public void execute(Runnable runnable) {
        if (runnable == null) {
            throw new IllegalArgumentException("Runnable to execute cannot be null");
        } else {
            this.pool.execute(runnable);
        }
    }


    private static class LoginThreadFactory implements ThreadFactory {

        private int threadCounter = 0;

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "login_" + this.threadCounter++);
            // MAX_PRIORITY is only a scheduling hint to the JVM and operating system; it does not
            // guarantee that login work preempts other threads.
            thread.setPriority(Thread.MAX_PRIORITY);
            return thread;
        }

    }

}
