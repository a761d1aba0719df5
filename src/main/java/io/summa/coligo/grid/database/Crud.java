/*
 * Declares create, read, update and delete over Persistable values and GridEntityDTO rows, with
 * varargs and Collection forms of delete, insert and update; the document's implementations return
 * affected-row counts.
 */
package io.summa.coligo.grid.database;

import androidx.sqlite.db.SimpleSQLiteQuery;

import java.util.Collection;

public interface Crud {
    int delete(String uuid);

    int delete(Persistable<?>... persistables);

    int delete(Collection<? extends Persistable<?>> persistables);

    int insert(Collection<? extends Persistable<?>> persistables);

    int insert(Persistable<?>... persistables);

    /**
     * The memory and filesystem implementations pass this string unchanged to the DAO's nuke.
     */
    int nuke(String table);

    Collection<GridEntityDTO> query(SimpleSQLiteQuery query);

    Collection<GridEntityDTO> select(String tag);

    int update(Collection<? extends Persistable<?>> persistables);

    int update(Persistable<?>... persistables);
}
