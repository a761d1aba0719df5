package io.summa.coligo.grid.sopho;

import io.summa.coligo.grid.error.GridError;

/**
 * Connection state of the call (Sopho) channel.
 */
public interface SophoConnectionListener {

    void onSophoConnected();

    void onSophoDisconnected(GridError error);
}
