/*
 * Declares the operations on grid_entity_dto rows: list and varargs insert and update, lookup and
 * deletion by entity value, removal of listed rows, and caller-supplied raw queries.
 */
package io.summa.coligo.grid.database;

import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

interface GridEntityDAO {

    List<Long> insert(List<GridEntityDTO> entity);

    List<Long> insert(GridEntityDTO... entity);

    int update(List<GridEntityDTO> entity);

    int update(GridEntityDTO... entity);

    List<GridEntityDTO> select(String entity);

    List<GridEntityDTO> query(SupportSQLiteQuery query);

    int delete(GridEntityDTO... entities);

    int delete(String entity);

    int nuke(String entity);
}
