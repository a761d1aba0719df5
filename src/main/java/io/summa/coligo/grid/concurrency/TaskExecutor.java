/*
 * Thread pool over an unbounded queue, created by a factory that sets the maximum size to twice
 * the core size.
 */
package io.summa.coligo.grid.concurrency;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor extends ThreadPoolExecutor
{

	private TaskExecutor(int corePoolSize, int maximumPoolSize, BlockingQueue<Runnable> workQueue)
	{
		super(corePoolSize, maximumPoolSize, 0, TimeUnit.MILLISECONDS, workQueue);
	}

	public static TaskExecutor getNewInstance(int corePoolSize)
	{
		// With an unbounded LinkedBlockingQueue the pool does not grow past corePoolSize; extra
		// tasks wait in the queue.
		return new TaskExecutor(corePoolSize, corePoolSize * 2, new LinkedBlockingQueue<Runnable>());
	}

	public boolean isBusy()
	{
		// Busy while any task is queued or running; for example 0 queued and 1 active gives true.
		return this.getQueue().size() + this.getActiveCount() > 0;
	}

}
