package io.summa.coligo.grid.database;

/**
 * Whether a database can be used.
 */
public interface DatabaseStates {

    boolean isReady();
}
