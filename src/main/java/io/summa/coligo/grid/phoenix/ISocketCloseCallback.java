package io.summa.coligo.grid.phoenix;

/**
 * Called when the WebSocket is closed.
 */
public interface ISocketCloseCallback {

    void onClose();
}
