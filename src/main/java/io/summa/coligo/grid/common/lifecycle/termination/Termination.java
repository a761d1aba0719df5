/*
 * Contract for shutting a component down, reporting the outcome through a LifecycleCallback.
 */
package io.summa.coligo.grid.common.lifecycle.termination;

import io.summa.coligo.grid.common.lifecycle.LifecycleCallback;

public interface Termination<T>
{

	void shutdown(LifecycleCallback<T> callback);

}
