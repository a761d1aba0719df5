/*
 * Keeps a concurrent set of subscribers held only through weak references, so registering does not
 * keep a subscriber alive. register adds a subscriber once, matched by identity; unregister
 * removes it; doOnAll runs an operation on each live one. Those three walks also drop references
 * whose target has been collected, so dead entries are pruned lazily as the queue is visited.
 */
package io.summa.coligo.grid.common.callback;

import android.util.Log;

import io.summa.coligo.grid.common.Registration;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Callbacks<T> implements Registration<T>
{

	private final String tag = Callbacks.class.getSimpleName();

	/**
	 * The iterator of ConcurrentLinkedQueue is weakly consistent, so walking it while other
	 * threads add or remove does not throw ConcurrentModificationException.
	 */
	private ConcurrentLinkedQueue<WeakReference<T>> callbacks = new ConcurrentLinkedQueue<>();

	public void doOnAll(CallbackOperation<T> operation)
	{
		Iterator<WeakReference<T>> iterator = callbacks.iterator();
		T subscriber;
		while (iterator.hasNext())
		{
			subscriber = iterator.next().get();
			// A cleared reference means the subscriber was garbage collected; removing it keeps
			// dead entries from piling up.
			if (subscriber == null)
			{
				Log.w(tag, "Releasing null pointing reference");
				iterator.remove();
				continue;
			}

			Log.d(tag, "Performing operation for subscriber: " + subscriber);
			operation.perform(subscriber);
		}
	}

	@Override
	public boolean isRegistered(T subscriber)
	{
		for (WeakReference<T> reference : callbacks)
		{
			// Identity comparison, not equals; a null subscriber matches any cleared reference and
			// returns true.
			if (reference.get() == subscriber)
			{
				return true;
			}
		}

		return false;
	}

	@Override
	public void register(T subscriber)
	{
		T ref;
		Iterator<WeakReference<T>> iterator = callbacks.iterator();
		while (iterator.hasNext())
		{
			ref = iterator.next().get();
			if (ref == null)
			{
				Log.w(tag, "Releasing null pointing reference");
				iterator.remove();
				continue;
			}
			// Already registered by identity, so return without adding a duplicate; cleared
			// entries seen before this point were still removed.
			if (ref == subscriber)
			{
				return;
			}
		}

		WeakReference<T> reference = new WeakReference<>(subscriber);
		callbacks.add(reference);

		Log.d(tag, "Subscriber registered: " + subscriber);
	}

	@Override
	public void unregister(T subscriber)
	{
		Iterator<WeakReference<T>> iterator = callbacks.iterator();
		T ref;
		while (iterator.hasNext())
		{
			ref = iterator.next().get();
			// The loop does not stop at the first match, so it removes every cleared reference and
			// every entry for this subscriber.
			if (ref == null || ref == subscriber)
			{
				if (ref == null)
				{
					Log.w(tag, "Releasing null pointing reference");
				} else
				{
					Log.d(tag, "Subscriber unregistered: " + subscriber);
				}
				iterator.remove();
			}
		}
	}

}
