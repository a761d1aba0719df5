package io.summa.coligo.grid.database;

/**
 * Something kept in the grid database: one row of GridEntityDTO per object, found by uuid and grouped by its identifier (entity name).
 */
public interface Persistable<T> {

    String getUuid();

    String getIdentifier();

    GridEntityDTO instantiate();

    GridEntityDTO serialize();

    T populateWithData(GridEntityDTO dtoData);
}
