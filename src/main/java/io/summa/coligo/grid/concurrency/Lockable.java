/*
 * Lets a subclass block a thread for a bounded time until another thread calls unlock, using one
 * lock and its condition; lock waits up to the timeout and unlock wakes one waiter.
 */
package io.summa.coligo.grid.concurrency;

import android.util.Log;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public abstract class Lockable
{
	private final ReentrantLock lock = new ReentrantLock();
	private final Condition condition = lock.newCondition();

	private String tag = Lockable.class.getSimpleName();

	protected void lock(final int timeout, final boolean waitInSeconds)
	{
		Log.v(tag, "Lock [ ON ][ START ]");
		lock.lock();
		try
		{
			TimeUnit unit = waitInSeconds ? TimeUnit.SECONDS : TimeUnit.MILLISECONDS;
			// Returns on signal, timeout or interrupt; a signal sent before this await starts is
			// not remembered, so the waiter then runs the full timeout, and a timeout of zero
			// returns at once.
			condition.await(timeout, unit);
		} catch (Exception e)
		{
			Log.e(tag, "Lock failed: " + e);
		} finally
		{
			lock.unlock();
		}

		Log.v(tag, "Lock [ ON ][ END ]");
	}

	protected void unlock()
	{
		Log.v(tag, "Lock [ OFF ][ START ]");
		lock.lock();
		try
		{
			// Wakes just one waiting thread; with no thread waiting, the signal has no effect.
			condition.signal();
		} finally
		{
			lock.unlock();
		}

		Log.v(tag, "Lock [ OFF ][ END ]");
	}

}
