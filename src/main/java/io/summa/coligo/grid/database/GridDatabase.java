package io.summa.coligo.grid.database;

import androidx.room.RoomDatabase;

/**
 * Defines the access patterns for the backing store.
 */
abstract class GridDatabase extends RoomDatabase {
    /**
     * Both DataManager instances build their DaoCrud from the DAO this returns.
     */
    abstract GridEntityDAO gridEntityDAO();
}
