package io.summa.coligo.grid.call.alerter;

import io.summa.coligo.grid.error.GridError;

/**
 * Errors of the alerter (call switching) manager.
 */
public interface AlerterCallListener {

    void onError(GridError error);
}
