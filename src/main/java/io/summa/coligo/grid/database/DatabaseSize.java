package io.summa.coligo.grid.database;

/**
 * Size of a database.
 */
public interface DatabaseSize {

    long getSize();
}
