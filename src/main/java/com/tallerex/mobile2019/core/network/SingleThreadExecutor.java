/*
 * Wraps a ThreadPoolExecutor that has exactly one worker and an unbounded queue, so tasks run one
 * after another in the order they were submitted. A null task is rejected before it reaches the
 * pool.
 */
package com.tallerex.mobile2019.core.network;

import com.tallerex.mobile2019.threading.SerialExecutor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Single-thread executor: tasks run one at a time in submission order.
 */
public class SingleThreadExecutor implements SerialExecutor {

    private final ThreadPoolExecutor pool;

    public SingleThreadExecutor() {
        // Core and maximum size are both 1, so extra tasks wait in the unbounded queue instead of
        // being refused. The 10-second keep-alive applies only to threads above the core size, and
        // there are none.
        this.pool = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable runnable) {
                        Thread thread = new Thread(runnable, "log_executor");
                        // Daemon thread, so pending or running tasks do not keep the JVM from
                        // exiting.
                        thread.setDaemon(true);
                        return thread;
                    }
                });
    }

    @Override
    public void execute(Runnable runnable) {
        // Checking here gives an IllegalArgumentException for null instead of the
        // NullPointerException the pool would throw.
        if (runnable == null) {
            throw new IllegalArgumentException("Runnable to execute cannot be null");
        } else {
            this.pool.execute(runnable);
        }
    }
}
