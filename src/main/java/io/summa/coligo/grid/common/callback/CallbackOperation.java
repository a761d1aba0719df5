/*
 * Action applied to one callback; Callbacks.doOnAll passes it each live subscriber.
 */
package io.summa.coligo.grid.common.callback;

public interface CallbackOperation<T>
{

	void perform(T callback);

}
