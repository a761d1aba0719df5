package io.summa.coligo.grid.call;

/**
 * Calls switched on or off for the call channel.
 */
public interface SophoEnableListener {

    void onSophoEnable();

    void onSophoDisable();
}
