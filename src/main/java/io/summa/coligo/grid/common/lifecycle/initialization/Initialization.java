/*
 * Contract for querying initialized state and starting initialization that reports through a
 * LifecycleCallback.
 */
package io.summa.coligo.grid.common.lifecycle.initialization;

import io.summa.coligo.grid.common.lifecycle.LifecycleCallback;

public interface Initialization<T>
{

	boolean isInitialized();

	void initialize(LifecycleCallback<T> callback);

}
