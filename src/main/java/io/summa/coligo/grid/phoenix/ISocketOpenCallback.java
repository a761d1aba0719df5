package io.summa.coligo.grid.phoenix;

/**
 * Called once the WebSocket is open.
 */
public interface ISocketOpenCallback {

    void onOpen();
}
