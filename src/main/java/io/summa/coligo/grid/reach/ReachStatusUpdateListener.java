/*
 * Callbacks for statuses being added, deleted, started and stopped, and for device and forward
 * overrides.
 */
package io.summa.coligo.grid.reach;

/**
 * Reach status events of ReachManager.
 */
public interface ReachStatusUpdateListener {

    void onStatusAdded(String status);

    void onStatusDeleted(String status);

    void onDeviceAndForwardOverrides();

    void onStatusStart(String status);

    void onStatusStop();
}
