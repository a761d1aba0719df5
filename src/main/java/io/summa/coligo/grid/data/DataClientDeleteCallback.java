/*
 * Notification fired for a delete, carrying no data.
 */
package io.summa.coligo.grid.data;

public interface DataClientDeleteCallback
{

    void onDelete();

}
