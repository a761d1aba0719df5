package io.summa.coligo.grid.phoenix;

/**
 * Called when the WebSocket fails; reason is the failure message.
 */
public interface IErrorCallback {

    void onError(String reason);
}
