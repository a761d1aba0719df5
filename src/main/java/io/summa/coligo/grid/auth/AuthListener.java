package io.summa.coligo.grid.auth;

import io.summa.coligo.grid.error.GridError;

/**
 * Connection state of the grid.
 */
public interface AuthListener {

    void onConnecting();

    void onConnected();

    void onDisconnected();

    void onError(GridError error);
}
