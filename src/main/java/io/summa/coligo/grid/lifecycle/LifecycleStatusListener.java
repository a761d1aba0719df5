package io.summa.coligo.grid.lifecycle;

/**
 * Foreground/background changes of the app.
 */
public interface LifecycleStatusListener {

    void inBackground();

    void inForeground();
}
