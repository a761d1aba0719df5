/*
 * Delivers obtained data of type T, or a failure reason.
 */
package io.summa.coligo.grid.data;

public interface DataProviderObtainingCallback<T>
{

	void onSuccess(T data);

	void onError(String reason);

}
