/*
 * Reports success, or failure with a reason, for a DataProvider operation.
 */
package io.summa.coligo.grid.data;

public interface DataProviderCallback
{

	void onSuccess();

	@SuppressWarnings("unused")
	void onError(String reason);

}
