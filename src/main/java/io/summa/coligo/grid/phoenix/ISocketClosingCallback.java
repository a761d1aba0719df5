package io.summa.coligo.grid.phoenix;

/**
 * Called when the server starts closing the WebSocket.
 */
public interface ISocketClosingCallback {

    void onClosing();
}
