package io.summa.coligo.grid.phoenix;

/**
 * Called with each envelope the socket or a channel receives.
 */
public interface IMessageCallback {

    void onMessage(Envelope envelope);
}
