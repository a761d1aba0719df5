package io.summa.coligo.grid.database;

import androidx.room.r0;

/**
 * Defines the access patterns for the backing store.
 */
abstract class GridDatabase extends r0 {
    /**
     * Both DataManager instances build their DaoCrud from the DAO this returns.
     */
    abstract GridEntityDAO gridEntityDAO();
}
