/*
 * Contract for tracking subscribers: check, add and remove one.
 */
package io.summa.coligo.grid.common;

public interface Registration<T>
{

	boolean isRegistered(T subscriber);

	void register(T subscriber);

	void unregister(T subscriber);

}
