/*
 * Callback reporting whether initialization or shutdown succeeded, with optional values.
 */
package io.summa.coligo.grid.common.lifecycle;

public interface LifecycleCallback<T>
{

	void onInitialized(boolean success, T... args);

	void onShutdown(boolean success, T... args);

}
