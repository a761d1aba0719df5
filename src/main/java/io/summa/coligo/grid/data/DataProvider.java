package io.summa.coligo.grid.data;

import io.summa.coligo.grid.database.PersistableModel;

import java.util.Collection;

/**
 * Cache-backed access to T. Most operations come as a pair: one form returns its result, and the
 * other reports it through a callback.
 */
public interface DataProvider<T>
{

	/**
	 * Receives new items as any subtype of PersistableModel, independent of T.
	 */
	void onDataUpdate(Collection<? extends PersistableModel> newData);

	/**
	 * Check if data is present<br/>
	 * If <code>true</code> then you can get data directly by {@link #get()}
	 *
	 * @return <code>true</code> if data available to retrieve
	 */
	boolean noDiff();

	/**
	 * Update data from server and notify subscribers
	 */
	void update(DataProviderCallback dataProviderCallback);

	/**
	 * Update data from server and notify subscribers
	 *
	 * @return <code>true</code> if data has changed (including new items), <code>false</code> if not
	 */
	boolean update();

	/**
	 * Insert data to cache and notify subscribers
	 *
	 * @param value     Value to insert
	 * @param persisted set to <code>true</code> if value should be persisted on server to.
	 */
	boolean insert(T value, boolean persisted);

	/**
	 * Insert data to cache and notify subscribers
	 *
	 * @param value     Value to insert
	 * @param persisted set to <code>true</code> if value should be persisted on server to.
	 */
	void insert(final T value, final boolean persisted, final DataProviderCallback dataProviderCallback);

	/**
	 * Obtain data e.g. initialize if needed
	 *
	 * @return Data or <code>null</code> if impossible to retrieve
	 */
	T obtain();

	/**
	 * Obtain data e.g. initialize if needed
	 *
	 * @param dataProviderObtainingCallback callback to call when data is ready (or error occur)
	 */
	void obtain(DataProviderObtainingCallback<T> dataProviderObtainingCallback);

	/**
	 * Get data from cache<br/>
	 *
	 * @return Data or <code>null</code>  if no data available
	 */
	T get();

	/**
	 * Delete object from cache
	 */
	void delete(final T object, final DataProviderCallback dataProviderCallback);

	/**
	 * Delete object from cache
	 */
	boolean delete(T object);

}
