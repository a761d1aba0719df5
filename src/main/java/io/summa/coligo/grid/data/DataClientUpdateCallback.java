package io.summa.coligo.grid.data;

/**
 * Notification fired for an update, carrying no data.
 */
public interface DataClientUpdateCallback
{

    void onUpdate();

}
