package io.summa.coligo.grid;

import io.summa.coligo.grid.phoenix.Socket;

/**
 * Hands out the socket currently held by PhoenixSocket (null when none).
 */
public interface SocketProvider {

    Socket obtain();
}
