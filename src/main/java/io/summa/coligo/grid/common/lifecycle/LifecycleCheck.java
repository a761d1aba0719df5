package io.summa.coligo.grid.common.lifecycle;

/**
 * Lifecycle state of a component that is initialized and shut down asynchronously.
 */
public class LifecycleCheck {

    private volatile boolean initializing;
    private volatile boolean initialized;
    private volatile boolean shuttingDown;

    /**
     * @throws IllegalStateException when the component is initialized already
     */
    public void failOnInitialized() throws IllegalStateException {
        if (initialized) {
            throw new IllegalStateException("Already initialized");
        }
    }

    public boolean isInitializing() {
        return initializing;
    }

    public void setInitializing(boolean initializing) {
        this.initializing = initializing;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isShuttingDown() {
        return shuttingDown;
    }

    public void setShuttingDown(boolean shuttingDown) {
        this.shuttingDown = shuttingDown;
    }
}
