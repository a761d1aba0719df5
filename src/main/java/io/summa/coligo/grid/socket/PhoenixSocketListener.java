package io.summa.coligo.grid.socket;

import io.summa.coligo.grid.error.GridError;

/**
 * Socket events relayed by PhoenixSocket. onMessage gets the envelope at args[0].
 */
public interface PhoenixSocketListener {

    void onOpen();

    void onClose();

    void onClosing();

    void onError(GridError error);

    void onMessage(Object... args);
}
