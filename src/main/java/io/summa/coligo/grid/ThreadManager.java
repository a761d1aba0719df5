/*
 * Provides a process-wide worker pool, created lazily on the first getThreadManager call and used
 * to run submitted Runnables.
 */
package io.summa.coligo.grid;

import io.summa.coligo.grid.concurrency.IThreadManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadManager implements IThreadManager {
  private static ThreadManager mThreadManagerInstance = null;
  private static int NUMBER_OF_CORES;
  private static final int KEEP_ALIVE_TIME = 1;
  private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
  private static ThreadPoolExecutor mThreadPool;
  private final BlockingQueue<Runnable> mWorkQueue;

  private ThreadManager() {
    NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
    mWorkQueue = new LinkedBlockingQueue<>();

    // Core and maximum size both equal the processor count, and the work queue is unbounded. For
    // example, on 4 cores a fifth concurrent task waits in the queue. The one-second keep-alive
    // only covers threads above the core size, and there are none.
    mThreadPool = new ThreadPoolExecutor( NUMBER_OF_CORES, NUMBER_OF_CORES, KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, mWorkQueue);
  }

  static ThreadManager getThreadManager() {
    if (mThreadManagerInstance == null) {
      mThreadManagerInstance = new ThreadManager();
    }
    return mThreadManagerInstance;
  }

  @Override
  public void execute(Runnable runnable) {
    mThreadPool.execute(runnable);
  }
}
