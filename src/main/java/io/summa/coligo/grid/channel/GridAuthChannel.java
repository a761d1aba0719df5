/*
 * Channel that starts its join each time authentication reports connected; the connecting and
 * disconnected callbacks do nothing.
 */
package io.summa.coligo.grid.channel;

import io.summa.coligo.grid.auth.AuthListener;

public abstract class GridAuthChannel extends GridChannel implements AuthListener {

    @Override
    public void onConnecting() {
        // No action needed
    }

    @Override
    public void onConnected() {
        join();
    }

    @Override
    public void onDisconnected() {
        // No action needed
    }
}
