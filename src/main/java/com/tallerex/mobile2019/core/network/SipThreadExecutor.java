package com.tallerex.mobile2019.core.network;

import com.tallerex.mobile2019.threading.BackgroundExecutor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SipThreadExecutor implements BackgroundExecutor {

    private final BlockingQueue<Runnable> taskQueue;
    private final ThreadPoolExecutor pool;
    private final ThreadFactory threadFactory;

    /**
     * Constructor.
     *  - setup threading policy.
     */
    public SipThreadExecutor() {
        this.taskQueue = new LinkedBlockingQueue<>();
        this.threadFactory = new SipThreadExecutor.SipThreadFactory();
        // One thread with an unbounded queue, so SIP tasks run one at a time in submission order.
        // The keep-alive has no effect on the core thread.
        this.pool = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, this.taskQueue, this.threadFactory);

    }

    @Override
    public void execute(Runnable runnable) {
        // Null is rejected here with IllegalArgumentException before it reaches the pool.
        if (runnable == null) {
            throw new IllegalArgumentException("Runnable to execute cannot be null");
        } else {
            this.pool.execute(runnable);
        }
    }

    private static class SipThreadFactory implements ThreadFactory {

        private int threadCounter = 0;

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "sip_" + this.threadCounter++);
            // SIP threads run at maximum priority.
            thread.setPriority(Thread.MAX_PRIORITY);
            return thread;
        }

    }

}
