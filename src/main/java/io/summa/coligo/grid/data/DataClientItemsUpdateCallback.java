/*
 * Notification for an update that carries the changed persistable models.
 */
package io.summa.coligo.grid.data;

import io.summa.coligo.grid.database.PersistableModel;

import java.util.Collection;

public interface DataClientItemsUpdateCallback
{

	void onUpdate(Collection<? extends PersistableModel> data);

}
