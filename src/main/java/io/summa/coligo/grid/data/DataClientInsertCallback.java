/*
 * Notification fired for an insert, carrying no data.
 */
package io.summa.coligo.grid.data;

public interface DataClientInsertCallback
{

    void onInsert();

}
